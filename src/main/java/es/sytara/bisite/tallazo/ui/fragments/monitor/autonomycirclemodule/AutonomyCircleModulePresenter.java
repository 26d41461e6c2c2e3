/*
 * Feeds the autonomy circle module with remaining distance, remaining time and a progress
 * percentage read from the battery and route models, and shows or hides the module by monitor
 * mode. initPresenter pushes the current values straight into an attached view. initSubscription
 * listens to the battery bus, the route bus and the screen configuration events, and repeats the
 * same updates as events arrive. Every path caps remaining distance at 200000 before it is shown
 * or used in the percentage. Subscriptions are kept in subscriptions and are released before new
 * ones are made.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.autonomycirclemodule;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.skobbler.ngx.navigation.SKNavigationManager;

import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BatteryModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.RouteModel;
import es.sytara.bisite.tallazo.managers.ScreensConfiguration;
import es.sytara.bisite.tallazo.ui.BasePresenter;
import es.sytara.bisite.tallazo.ui.IntentStarter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Presenter used in {@link AutonomyCircleModuleFragment} to manipulate model data and decide logic behaviors.
 */
public class AutonomyCircleModulePresenter extends BasePresenter<IAutonomyCircleModuleView> implements MvpPresenter<IAutonomyCircleModuleView> {

    private final BatteryModel batteryModel; //Model in charge of running battery data-related functionality.
    private final RouteModel routeModel;    //Model in charge of running route data-related functionality.
    private final ScreensConfiguration screensConfiguration; //Mode in charge of requesting screen configuration actions and also loading/updating stored configurations.
    private Subscription batterySubscription;
    private Subscription routeSubscription;
    private final IntentStarter intentStarter; //Mode in charge of managing the starting and stating of activities.

    /**
     * Shared error handler for all three subscriptions. It only prints the stack trace, and in
     * RxJava an error ends that stream, so no further events from it reach this presenter.
     */
    Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    /**
     * Constructs a {@link AutonomyCircleModulePresenter} object with assigned models.
     * @param batteryModel BatteryModel class that holds/manages battery data.
     * @param routeModel RouteModel class that holds/manages route data.
     * @param screensConfiguration ScreensConfiguration that publishes screen configuration events.
     * @param intentStarter IntentStarter that provides the current monitor.
     */
    public AutonomyCircleModulePresenter(BatteryModel batteryModel, RouteModel routeModel, ScreensConfiguration screensConfiguration, IntentStarter intentStarter) {
        this.batteryModel = batteryModel;
        this.routeModel = routeModel;
        this.screensConfiguration = screensConfiguration;
        this.intentStarter = intentStarter;
    }

    /**
     * Force the display of the current View with the data in the current models.
     */
    public void initPresenter() {
        // Subscribes first so that events raised after this snapshot are not lost. The view
        // updates below run only when a view is attached.
        initSubscription();
        if (isViewAttached()){

            Float remainingDistance = batteryModel.getRemainingDistanceInMeters();
            // Caps the distance at 200000, so 250000 is shown as 200000. A null value skips the
            // cap and leads to the not-available states.
            if (remainingDistance!= null && remainingDistance > 200000) remainingDistance = 200000f;
            if (remainingDistance != null) getView().setRemainingDistance(remainingDistance);
            else getView().setRemainingDistanceNotAvailableState();
            if (batteryModel.getRemainingTimeSecs() != null) getView().setRemainingTime(batteryModel.getRemainingTimeSecs());
            else getView().setRemainingTimeNotAvailableState();
            // Percentage is totalDistance / (totalDistance + remaining) * 100, as the view takes.
            // With a total of 50000 and a remaining distance of 150000, the value passed is 25.
            if (remainingDistance != null && routeModel.getTotalDistance() != null)
                getView().setRemainingPercentage((routeModel.getTotalDistance() / (routeModel.getTotalDistance() + remainingDistance)) * 100f);
            else getView().setRemainingPercentageNotAvailableState();
            // The module is visible only in REACH_MAP_MODE; any other monitor hides it.
            if (intentStarter.getCurrentMonitor().equals(IntentStarter.Monitor.REACH_MAP_MODE)) getView().showModule();
            else getView().hideModule();
        }
    }

    /**
     * Returns the current monitor.
     */
    public IntentStarter.Monitor getCurrentMapMode(){
        // Reads the monitor from intentStarter on each call rather than caching it.
        return intentStarter.getCurrentMonitor();
    }

    @Override
    public void init() {
        // Same subscription setup as initPresenter, without pushing the current model values to
        // the view.
        initSubscription();
    }

    public void initSubscription(){
        // Both init and initPresenter reach this method, so existing subscriptions are released
        // before the three below are added.
        releaseSubscription();

        // Events are produced on an IO thread and handled on the main thread, where the view calls
        // are made. onBackpressureLatest keeps only the newest pending event when the handler
        // falls behind.
        subscriptions.add(batteryModel.getBatteryModelBus().subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureLatest()
                .subscribe(new Action1<BatteryModel.BatteryModelEvents>() {
                    @Override
                    public void call(BatteryModel.BatteryModelEvents batteryModelEvents) {
                        // Each event type updates only its own part of the view, and nothing
                        // happens while no view is attached.
                        if(batteryModelEvents.equals(BatteryModel.BatteryModelEvents.REMAINING_TIME) && isViewAttached()) {
                            if (batteryModel.getRemainingTimeSecs() != null) getView().setRemainingTime(batteryModel.getRemainingTimeSecs());
                            else getView().setRemainingTimeNotAvailableState();
                        }
                        if(batteryModelEvents.equals(BatteryModel.BatteryModelEvents.REMAINING_DISTANCE) && isViewAttached()) {
                            // Same capping and percentage rules as initPresenter, so a distance
                            // event refreshes both the distance text and the circle.
                            Float remainingDistance = batteryModel.getRemainingDistanceInMeters();
                            if (remainingDistance!= null && remainingDistance > 200000) remainingDistance = 200000f;
                            if (remainingDistance != null) getView().setRemainingDistance(remainingDistance);
                            else getView().setRemainingDistanceNotAvailableState();
                            if (remainingDistance != null && routeModel.getTotalDistance() != null)
                                getView().setRemainingPercentage(routeModel.getTotalDistance() / (routeModel.getTotalDistance() + remainingDistance) * 100f);
                            else getView().setRemainingPercentageNotAvailableState();

                        }
                    }
                }, onError));

        // Route events affect only the percentage, which is recomputed from the current battery
        // distance and the route total.
        subscriptions.add(routeModel.getRouteModelBus().subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RouteModel.RouteModelEvents>() {
                    @Override
                    public void call(RouteModel.RouteModelEvents batteryModelEvents) {
                        // Only the STATE event is handled. The distance is capped here for the
                        // calculation but is not redrawn.
                        if(batteryModelEvents.equals(RouteModel.RouteModelEvents.STATE) && isViewAttached()) {
                            Float remainingDistance = batteryModel.getRemainingDistanceInMeters();
                            if (remainingDistance!= null && remainingDistance > 200000) remainingDistance = 200000f;
                            if (remainingDistance != null && routeModel.getTotalDistance() != null)
                                getView().setRemainingPercentage((routeModel.getTotalDistance() / (routeModel.getTotalDistance() + remainingDistance)) * 100f);
                            else getView().setRemainingPercentageNotAvailableState();
                        }
                    }
                }, onError));

        subscriptions.add(screensConfiguration.getScreenConfigurationEventsPublishSubject().subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ScreensConfiguration.ScreenConfigurationEvents>() {
                    @Override
                    public void call(ScreensConfiguration.ScreenConfigurationEvents screenConfigurationEvents) {
                        // The module is shown for SHOW_REACH_MAP_MODE only while the navigation
                        // manager reports mode 0. No event in this handler hides it.
                        if(screenConfigurationEvents.equals(ScreensConfiguration.ScreenConfigurationEvents.SHOW_REACH_MAP_MODE) && SKNavigationManager.getInstance().getNavigationMode()== 0) {
                            getView().showModule();
                        }
                    }
                }, onError));
    }
}
