package es.sytara.bisite.tallazo.ui.activities.navigation.summaryroute;

import android.content.Context;
import android.location.Location;

import com.skobbler.ngx.routing.SKRouteInfo;
import com.skobbler.ngx.routing.SKRouteJsonAnswer;
import com.skobbler.ngx.routing.SKRouteListener;
import com.skobbler.ngx.routing.SKRouteManager;
import com.skobbler.ngx.routing.SKRouteSettings;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.models.ViaPoint;
import es.sytara.bisite.tallazo.ebm_commons.models.events.RxEventBus;
import es.sytara.bisite.tallazo.ebm_commons.models.events.navigation.AllRoutesCompletedEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.events.navigation.INavigationEvents;
import es.sytara.bisite.tallazo.ebm_commons.models.events.navigation.RouteCalculationInfoEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NavigationModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.UnitLocale;
import es.sytara.bisite.tallazo.interactors.commondestinations.SaveDestinationInteract;
import es.sytara.bisite.tallazo.modelcontrollers.NavigationModelController;
import es.sytara.bisite.tallazo.ui.BasePresenterActivity;

import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.observers.Subscribers;

import timber.log.Timber;

/**
 * Calculates the route through the NavigationModel points, publishes its figures and bounds on the
 * navigation event bus for the summary panels, and starts the navigation along it.
 * The map SDK answers on its own thread, so every view call is moved to the main thread.
 */
public class RouteSummaryPresenter extends BasePresenterActivity<IRouteSummaryView> implements SKRouteListener {
    private final Context context;
    private final NavigationModel navigationModel;
    private final NavigationModelController navigationModelController;
    private final RxEventBus<INavigationEvents> rxEventBus;

    public RouteSummaryPresenter(Context context, NavigationModel navigationModel,
                                 NavigationModelController navigationModelController,
                                 RxEventBus<INavigationEvents> rxEventBus) {
        this.context = context;
        this.navigationModel = navigationModel;
        this.navigationModelController = navigationModelController;
        this.rxEventBus = rxEventBus;
    }

    /**
     * Nothing to subscribe: the calculation is asked for by the map panel once it listens.
     */
    @Override
    public void init() {
    }

    /**
     * Queued on the main thread, so the panels subscribe to the bus (also through the main
     * thread) before any result is posted.
     */
    public void calculateRoute(final SKRouteSettings.SKRouteMode mode) {
        onMainThread(new Action1<IRouteSummaryView>() {
            @Override
            public void call(IRouteSummaryView view) {
                view.blockCurrentOrientation();
                view.disableStartButton();
                view.showCalculatingRouteDialog();
                SKRouteManager.getInstance().setRouteListener(RouteSummaryPresenter.this);
                navigationModelController.calculateRoute(mode);
            }
        });
    }

    public void startNavigation() {
        SaveDestinationInteract.getInstance(context).execute(navigationModel.getDestination(),
                Subscribers.create(Actions.empty(), onError));
        navigationModelController.startRoute();
    }

    @Override
    public void onRouteCalculationCompleted(SKRouteInfo routeInfo) {
        RouteCalculationInfoEvent event = new RouteCalculationInfoEvent();
        event.setDistance(formatDistance(routeInfo.getDistance()));
        event.setEstimatedTime(formatTime(routeInfo.getEstimatedTime()));
        rxEventBus.post(event);

        onMainThread(new Action1<IRouteSummaryView>() {
            @Override
            public void call(IRouteSummaryView view) {
                view.hideCalculatingRouteDialog();
                view.enableStartButton();
                view.unBlockOrientation();
            }
        });
    }

    @Override
    public void onRouteCalculationFailed(SKRoutingErrorCode errorCode) {
        Timber.d("skRoutingErrorCode -> %s", errorCode.getValue());
        onMainThread(new Action1<IRouteSummaryView>() {
            @Override
            public void call(IRouteSummaryView view) {
                view.hideCalculatingRouteDialog();
                view.unBlockOrientation();
                view.showErrorDialog();
            }
        });
    }

    /**
     * The box holding every point of the route: north-west and south-east corners.
     */
    @Override
    public void onAllRoutesCompleted() {
        Location topLeft = new Location("");
        Location bottomRight = new Location("");
        topLeft.setLatitude(-90);
        topLeft.setLongitude(180);
        bottomRight.setLatitude(90);
        bottomRight.setLongitude(-180);
        for (ViaPoint point : navigationModel.getPoints()) {
            Location location = point.getLocation();
            topLeft.setLatitude(Math.max(topLeft.getLatitude(), location.getLatitude()));
            topLeft.setLongitude(Math.min(topLeft.getLongitude(), location.getLongitude()));
            bottomRight.setLatitude(Math.min(bottomRight.getLatitude(), location.getLatitude()));
            bottomRight.setLongitude(Math.max(bottomRight.getLongitude(), location.getLongitude()));
        }
        rxEventBus.post(new AllRoutesCompletedEvent(topLeft, bottomRight));
    }

    @Override
    public void onServerLikeRouteCalculationCompleted(SKRouteJsonAnswer skRouteJsonAnswer) {
    }

    @Override
    public void onOnlineRouteComputationHanging(int i) {
    }

    /**
     * Metres in the user's unit with one decimal, e.g. 12345 m gives "12.3 km" or "7.7 mi".
     */
    private String formatDistance(int meters) {
        float km = meters / 1000f;
        if (UnitLocale.getFromPreferences() == UnitLocale.Imperial) {
            return String.format(Locale.getDefault(), "%.1f %s", UnitLocale.kmsToMiles(km), context.getString(R.string.unit_miles));
        }
        return String.format(Locale.getDefault(), "%.1f %s", km, context.getString(R.string.unit_km));
    }

    /**
     * Seconds as hours and minutes, e.g. 3900 s gives "1 h 05 min".
     */
    private String formatTime(int seconds) {
        return String.format(Locale.getDefault(), "%d h %02d %s", seconds / 3600, seconds % 3600 / 60,
                context.getString(R.string.unit_minutes));
    }

    private void onMainThread(final Action1<IRouteSummaryView> action) {
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                if (isViewAttached()) {
                    action.call(getView());
                }
            }
        });
    }
}
