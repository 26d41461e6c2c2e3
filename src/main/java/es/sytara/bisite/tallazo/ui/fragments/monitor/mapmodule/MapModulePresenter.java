/*
 * Drives the map module's view from four reactive sources: GPS fixes, joystick buttons,
 * screen-mode events and navigation events. initSubscription subscribes to each source, moves it
 * to the main thread and turns its events into view calls guarded by isViewAttached, so events
 * that arrive while no view is attached are dropped. The reach overlay combines the current GPS
 * location with the battery model's remaining distance, and is drawn only while the intent starter
 * reports REACH_MAP_MODE; in any other mode it is cleared. initPresenter subscribes and then
 * pushes a snapshot of the current state, and updateRealReach repeats only the snapshot step.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.mapmodule;

import android.location.Location;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import es.sytara.bisite.tallazo.ebm_commons.models.events.navigation.FinishNavigation;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BatteryModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.GPSDataModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.JoystickModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NavigationModel;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ButtonMessage;
import es.sytara.bisite.tallazo.managers.ScreensConfiguration;
import es.sytara.bisite.tallazo.ui.BasePresenter;
import es.sytara.bisite.tallazo.ui.IntentStarter;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MapModulePresenter extends BasePresenter<IMapModuleView> implements MvpPresenter<IMapModuleView> {
    protected Subscription subscriptionGPS;
    /**
     * This is the only state value defined here, and the constructor starts currentState on it.
     */
    public static final int CURRENT_LOCATION = 0;
    protected Subscription subscriptionJoystick;
    private final GPSDataModel gpsDataModel;
    private final JoystickModel joystickModel;
    private final BatteryModel batteryModel;
    private final ScreensConfiguration screensConfiguration;
    private final IntentStarter intentStarter;
    private final NavigationModel navigationModel;
    private int currentState;

    /**
     * Error action shared by the first three subscriptions. It only prints the trace, and because
     * an RxJava error ends its stream, that source stays silent until initSubscription runs again.
     */
    Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };


    /**
     * Only stores the collaborators. Nothing is subscribed until init or initPresenter is called.
     */
    public MapModulePresenter(GPSDataModel gpsDataModel, JoystickModel joystickModel, BatteryModel batteryModel, ScreensConfiguration screensConfiguration, IntentStarter intentStarter, NavigationModel navigationModel) {
        this.gpsDataModel = gpsDataModel;
        this.joystickModel = joystickModel;
        this.batteryModel = batteryModel;
        this.screensConfiguration = screensConfiguration;
        this.intentStarter = intentStarter;
        this.navigationModel = navigationModel;
        this.currentState = CURRENT_LOCATION;

    }


    /**
     * Entry point from the base presenter; it does the same as calling initPresenter directly.
     */
    @Override
    public void init() {
        initPresenter();
    }

    /**
     * Subscribes first and then draws the current state once, so the view does not wait for the
     * next GPS fix to show reach. Reach needs both a location and a remaining distance, and
     * intValue truncates, so 1234.9 m is drawn as 1234. Outside REACH_MAP_MODE the overlay is
     * cleared.
     */
    public void initPresenter(){
        initSubscription();
        if (isViewAttached()) {
            Location currentLocation = gpsDataModel.getCurrentLocation();
            if (intentStarter.getCurrentMonitor().equals(IntentStarter.Monitor.REACH_MAP_MODE)) {
                if (currentLocation != null && batteryModel.getRemainingDistanceInMeters() != null && isViewAttached()) {
                    getView().updateRealReachDistance(batteryModel.getRemainingDistanceInMeters().intValue(), currentLocation);
                }
            } else {
                if (isViewAttached()) {
                    getView().clearRealReach();
                }
            }
        }
    }

    /**
     * Repeats the snapshot half of initPresenter without touching any subscription. In reach mode,
     * a missing location or distance leaves the view as it was.
     */
    public void updateRealReach(){
        Location currentLocation = gpsDataModel.getCurrentLocation();
        Float distance = null;
        if (batteryModel.getRemainingDistanceInMeters() != null){
            distance = batteryModel.getRemainingDistanceInMeters();
        }
        if (intentStarter.getCurrentMonitor().equals(IntentStarter.Monitor.REACH_MAP_MODE)) {
            if (currentLocation != null && distance != null && isViewAttached()) {
                getView().updateRealReachDistance(distance.intValue(), currentLocation);
            }
        } else {
            if (isViewAttached()) {
                getView().clearRealReach();
            }
        }
    }

    /**
     * releaseSubscription, from the base presenter, runs before the four streams are added to the
     * shared subscriptions holder; keep that order if more streams are added here.
     */
    public void initSubscription(){
        releaseSubscription();
        // GPS stream: the emitted Location is ignored and the handler rereads the model's current
        // location. onBackpressureLatest keeps only the newest fix when the main thread falls
        // behind.
        subscriptions.add(gpsDataModel.getGpsModelBus()
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Location>() {
                    @Override
                    public void call(Location gpsDataModelEvents) {
                        if (isViewAttached()) {
                            Location currentLocation = gpsDataModel.getCurrentLocation();
                            if (currentLocation != null) {
                                getView().setCurrenLocation(currentLocation);
                            }
                            // Reach is redrawn on every fix only in REACH_MAP_MODE; in other modes
                            // the fix just moves the position marker.
                            if(intentStarter.getCurrentMonitor().equals(IntentStarter.Monitor.REACH_MAP_MODE) && currentLocation != null && batteryModel.getRemainingDistanceInMeters() != null) {
                                Integer distance = batteryModel.getRemainingDistanceInMeters().intValue();

                                getView().updateRealReachDistance(distance, currentLocation);
                            }
                        }
                    }
                }, onError));


        // Joystick stream: only long presses of A or B pass the filter. sample(500 ms) then
        // forwards at most the latest of them per 500 ms window, so four long-A messages within
        // one window give a single zoom-in step.
        subscriptions.add(joystickModel.getJoystickModelEventsPublishSubject()
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<ButtonMessage, Boolean>() {
                    @Override
                    public Boolean call(ButtonMessage buttonMessage) {
                        return  buttonMessage.getButtonState().equals(TallazoProtocol.ButtonState.LONG) && buttonMessage.getButtonKey().equals(TallazoProtocol.ButtonKey.A)
                                || buttonMessage.getButtonState().equals(TallazoProtocol.ButtonState.LONG) && buttonMessage.getButtonKey().equals(TallazoProtocol.ButtonKey.B)
                                ? true
                                : false;
                    }
                })
                .sample(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<ButtonMessage>() {
                    @Override
                    public void call(ButtonMessage buttonMessage) {
                        if (isViewAttached()) {
                            // A long press of A zooms in and a long press of B zooms out; the
                            // filter ensures that one of the two branches matches.
                            if (buttonMessage.getButtonState().equals(TallazoProtocol.ButtonState.LONG) && buttonMessage.getButtonKey().equals(TallazoProtocol.ButtonKey.A)) {
                                getView().increaseZoom();
                            } else if (buttonMessage.getButtonState().equals(TallazoProtocol.ButtonState.LONG) && buttonMessage.getButtonKey().equals(TallazoProtocol.ButtonKey.B)) {
                                getView().decreaseZoom();
                            }
                        }
                    }
                }, onError));


        // Screen-mode stream: up to ten events are buffered when downstream is slow. Past that,
        // the buffer operator signals an error, onError prints it and this stream ends.
        subscriptions.add(screensConfiguration.getScreenConfigurationEventsPublishSubject()
                .subscribeOn(Schedulers.io())
                .onBackpressureBuffer(10)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ScreensConfiguration.ScreenConfigurationEvents>() {
                    @Override
                    public void call(ScreensConfiguration.ScreenConfigurationEvents screenConfigurationEvents) {
                        // Entering reach mode is skipped unless both a location and a remaining
                        // distance exist. Plain map mode recentres the map, and any other event is
                        // ignored.
                        if (screenConfigurationEvents.equals(ScreensConfiguration.ScreenConfigurationEvents.SHOW_REACH_MAP_MODE)) {
                            Location currentLocation = gpsDataModel.getCurrentLocation();
                            if (currentLocation != null && batteryModel.getRemainingDistanceInMeters() != null && isViewAttached()) {
                                getView().changeToRealReachMode(batteryModel.getRemainingDistanceInMeters().intValue(), currentLocation);
                            }
                        } else if (screenConfigurationEvents.equals(ScreensConfiguration.ScreenConfigurationEvents.SHOW_MAP_MODE)) {
                            if (isViewAttached()) {
                                getView().centerPosition();
                            }
                        }
                    }
                }, onError));

        // Navigation stream: with no subscribeOn, emissions start on whichever thread emits and
        // are then moved to the main thread. Only FinishNavigation objects have an effect, which
        // is to clear navigation mode.
        subscriptions.add(navigationModel.getSubject()
                .asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                    if (o instanceof FinishNavigation){
                        if (isViewAttached()) {
                            getView().clearNavigationMode();
                        }
                    }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * Can return null before the first fix, as the null checks above assume.
     */
    public Location  getCurrentPosition(){
        return gpsDataModel.getCurrentLocation();
    }

    public IntentStarter.Monitor getCurrentMonitor(){
        return intentStarter.getCurrentMonitor();
    }

    /**
     * Returns the same value as getCurrentPosition.
     */
    public Location getLastKnowPosition(){
        return gpsDataModel.getCurrentLocation();
    }
}
