/*
 * Drives the route map screen from three sources: the navigation event bus, the current GPS
 * location, and the origin and destination stored in NavigationModel. init opens two main-thread
 * subscriptions. One updates distance and time from each RouteCalculationInfoEvent, and the other
 * fits the map to the box carried by AllRoutesCompletedEvent. It then reports the last known
 * location to the map positioner and shows both addresses, and both subscriptions go into the
 * BasePresenter's subscriptions collection.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.summaryroute;

import android.location.Location;

import com.skobbler.ngx.SKCoordinate;
import com.skobbler.ngx.map.SKBoundingBox;
import com.skobbler.ngx.positioner.SKPosition;
import com.skobbler.ngx.positioner.SKPositionerManager;

import es.sytara.bisite.tallazo.ebm_commons.models.events.RxEventBus;
import es.sytara.bisite.tallazo.ebm_commons.models.events.navigation.AllRoutesCompletedEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.events.navigation.INavigationEvents;
import es.sytara.bisite.tallazo.ebm_commons.models.events.navigation.RouteCalculationInfoEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.GPSDataModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NavigationModel;
import es.sytara.bisite.tallazo.ui.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RouteMapPresenter extends BasePresenter<IRouteMapView> {
    private final NavigationModel navigationModel;
    private final GPSDataModel gpsDataModel;
    private final RxEventBus<INavigationEvents> rxEventBus;

    public RouteMapPresenter(final NavigationModel navigationModel, final GPSDataModel gpsDataModel,
                             final RxEventBus<INavigationEvents> rxEventBus) {

        this.navigationModel = navigationModel;
        this.gpsDataModel = gpsDataModel;
        this.rxEventBus = rxEventBus;
    }

    @Override
    public void init() {
        // Subscribing, unsubscribing and delivery all stay on the main thread, so the handlers can
        // touch views and the map directly.
        final Subscription routeCalculationSubscription = rxEventBus.observeEvents(RouteCalculationInfoEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RouteCalculationInfoEvent>() {
                    @Override
                    public void call(RouteCalculationInfoEvent event) {
                        // Events that arrive with no view attached are dropped.
                        if(isViewAttached()) {
                            getView().setDistance(event.getDistance());
                            getView().setTime(event.getEstimatedTime());
                        }
                    }
                }, onError);
        subscriptions.add(routeCalculationSubscription);

        Subscription allRoutesCompleted = rxEventBus.observeEvents(AllRoutesCompletedEvent.class)
            .subscribeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<AllRoutesCompletedEvent>() {
                @Override
                public void call(AllRoutesCompletedEvent event) {
                    if(isViewAttached()) {
                        // The latitude and longitude of each corner are copied into new
                        // SKCoordinate objects, which the SKBoundingBox constructor takes as
                        // top-left, then bottom-right.
                        SKCoordinate topLeft = new SKCoordinate();
                        SKCoordinate bottomRight = new SKCoordinate();
                        topLeft.setLatitude(event.getTopLeft().getLatitude());
                        topLeft.setLongitude(event.getTopLeft().getLongitude());
                        bottomRight.setLatitude(event.getBottomRight().getLatitude());
                        bottomRight.setLongitude(event.getBottomRight().getLongitude());
                        final SKBoundingBox boundingBox = new SKBoundingBox(topLeft, bottomRight);
                        getView().fitBoundingBox(boundingBox);
                    }
                }
            }, onError);
        subscriptions.add(allRoutesCompleted);

        // The location may be null, for example before any fix, and then nothing is reported.
        // Otherwise it is handed to SKPositionerManager so the map knows the current position.
        Location location = gpsDataModel.getCurrentLocation();
        if(location != null){
            SKPositionerManager.getInstance().reportNewGPSPosition(new SKPosition(location));
        }

        // Both origin and destination must be set in NavigationModel before init runs, since
        // getAddress is called on each without a null check. Unlike the event handlers, this runs
        // once, synchronously.
        if(isViewAttached()) {
            getView().setOriginAndDestination(navigationModel.getOrigin().getAddress(),
                navigationModel.getDestination().getAddress());
        }
    }
}
