/*
 * Keeps a time-and-distance view in step with the odometer and route models by reading their
 * getters and pushing the values to the view. initPresenter first opens the bus subscriptions and
 * then, if a view is attached, pushes the current values once so the view is filled before any
 * event arrives. Both bus streams subscribe on the io scheduler, keep only the latest pending
 * event, and deliver to the Android main thread, where the callbacks read the models again rather
 * than the event. The two Subscription fields are the only mutable state; unsubscribe clears them,
 * and detachView calls it only when the instance is not retained.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.timedistancemodule;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import es.sytara.bisite.tallazo.ebm_commons.models.reactive.OdometerModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.RouteModel;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Presenter for the current time and distance fragment module
 * It implements smart subscriptions to get only the info needed regarding the time and the distance from the OdometerModel and the RouteModel
 */
public class TimeDistancePresenter extends MvpBasePresenter<ITimeDistanceModuleView> implements MvpPresenter<ITimeDistanceModuleView> {

    /**
     * Null whenever no odometer subscription is open; unsubscribe sets it back to null, as it does
     * for the route field below.
     */
    private Subscription odometerSubscription;
    private Subscription routeSubscription;
    /**
     * Both models are read through their getters on each event, because the event itself only
     * names the kind of change.
     */
    private final OdometerModel odometerModel;
    private final RouteModel routeModel;


    public TimeDistancePresenter(OdometerModel odometerModel, RouteModel routeModel)
    {
        this.odometerModel = odometerModel;
        this.routeModel = routeModel;

    }

    /**
     * Only logs the error; in RxJava 1 a stream that reaches onError ends, so that bus sends no
     * more updates until initSubscription runs again.
     */
    Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };


    /**
     * Initialitze the presenter
     */
    public void initPresenter()
    {
        // Subscribing before the one-off read means changes that come after the read still reach
        // the view through the bus.
        initSubscription();
        if (isViewAttached()) {

            // A null distance means no reading yet, and the view is switched to its not-available
            // state.
            Integer iDistance_Value = this.odometerModel.getCurrentDistanceGps();
            if (iDistance_Value != null)
                getView().setCurrentRideDistance(iDistance_Value);
            else
                getView().setNotAvailableState();

            // All five route values are read up front; a time update needs a non-null state plus
            // all four non-null timings, otherwise nothing is sent for time.
            Integer iState = this.routeModel.getState();
            Long milisecondsSumPlaying = this.routeModel.getMilisecondsSumPlaying();
            Long milisecondsWhenPaused = this.routeModel.getMilisecondsWhenPaused();
            Long milisecondsRouteStarted = this.routeModel.getMilisecondsRouteStarted();
            Long milisecondsRoutePaused = this.routeModel.getMilisecondsSumPaused();

            if (iState != null)
            {

                // States 0, 1 and 2 make the same call and differ only in the state number passed
                // on; any other value leaves the time display unchanged.
                switch (iState) {
                    case 0:

                        // The third argument is a base time of route start plus the summed paused
                        // time, e.g. start 10000 and paused 2000 give 12000; the isViewAttached
                        // test repeats the outer one.
                        if (isViewAttached() && milisecondsSumPlaying !=null && milisecondsWhenPaused != null && milisecondsRouteStarted != null && milisecondsRoutePaused != null)
                            getView().setCurrentTime(milisecondsSumPlaying,0,milisecondsRouteStarted + milisecondsRoutePaused,milisecondsWhenPaused);
                        break;
                    case 1:
                        if (isViewAttached() && milisecondsSumPlaying !=null && milisecondsWhenPaused != null  && milisecondsRouteStarted != null && milisecondsRoutePaused != null)
                            getView().setCurrentTime(milisecondsSumPlaying,1,milisecondsRouteStarted + milisecondsRoutePaused,milisecondsWhenPaused);
                        break;
                    case 2:
                        if (isViewAttached() && milisecondsSumPlaying !=null && milisecondsWhenPaused != null  && milisecondsRouteStarted != null && milisecondsRoutePaused != null)
                            getView().setCurrentTime(milisecondsSumPlaying,2,milisecondsRouteStarted + milisecondsRoutePaused,milisecondsWhenPaused);
                        break;
                    default:
                        break;
                }

            }
            else
            {
                // Reached only while a view is attached, because of the enclosing check.
                getView().setNotAvailableState();
            }

        }
    }



    /**
     * Initialize the subscriptions to the OdometerData and/or the RouteData
     */

                   public void initSubscription() {

        // Dropping the old subscriptions first keeps repeated calls from stacking duplicate
        // listeners on the same buses.
        unsubscribe();


        // onBackpressureLatest keeps only the newest event when the main thread falls behind, and
        // observeOn runs the callback on the main thread where the view may be touched.
        odometerSubscription = this.odometerModel.getOdometerModelBus().
                subscribeOn(Schedulers.io()).
                onBackpressureLatest().
                observeOn(
                        AndroidSchedulers.mainThread()).
                        subscribe(new Action1<OdometerModel.OdometerModelEvents>() {
                            @Override
                            public void call(OdometerModel.OdometerModelEvents odometerEvents) {
                                // Only DISTANCE events matter; a null reading is skipped here
                                // instead of switching the view to not-available as initPresenter
                                // does.
                                if (odometerEvents.equals(OdometerModel.OdometerModelEvents.DISTANCE)) {
                                    Integer iDistance_Value = TimeDistancePresenter.this.odometerModel.getCurrentDistanceGps();
                                    if (iDistance_Value != null && isViewAttached())
                                        getView().setCurrentRideDistance(iDistance_Value);
                                }

                            }
                        }, onError);

        // Same scheduler and backpressure setup as the odometer stream.
        routeSubscription = this.routeModel.getRouteModelBus().
                subscribeOn(Schedulers.io()).
                onBackpressureLatest().
                observeOn(
                        AndroidSchedulers.mainThread()).
                        subscribe(new Action1<RouteModel.RouteModelEvents>() {
                            @Override
                            public void call(RouteModel.RouteModelEvents event) {
                                // Only STATE events trigger a time update; the body repeats
                                // initPresenter's logic but checks isViewAttached itself, since a
                                // retained presenter keeps listening while no view is attached.
                                if (event.equals(RouteModel.RouteModelEvents.STATE))
                                {
                                    Integer iState = TimeDistancePresenter.this.routeModel.getState();
                                    Long milisecondsSumPlaying = TimeDistancePresenter.this.routeModel.getMilisecondsSumPlaying();
                                    Long milisecondsWhenPaused = TimeDistancePresenter.this.routeModel.getMilisecondsWhenPaused();
                                    Long milisecondsRouteStarted = TimeDistancePresenter.this.routeModel.getMilisecondsRouteStarted();
                                    Long milisecondsRoutePaused = TimeDistancePresenter.this.routeModel.getMilisecondsSumPaused();

                                    if (iState != null)
                                    {

                                        switch (iState) {
                                            case 0:

                                                if (isViewAttached() && milisecondsSumPlaying !=null && milisecondsWhenPaused != null && milisecondsRouteStarted != null && milisecondsRoutePaused != null)
                                                    getView().setCurrentTime(milisecondsSumPlaying,0,milisecondsRouteStarted + milisecondsRoutePaused,milisecondsWhenPaused);
                                                break;
                                            case 1:
                                                if (isViewAttached() && milisecondsSumPlaying !=null && milisecondsWhenPaused != null  && milisecondsRouteStarted != null && milisecondsRoutePaused != null)
                                                    getView().setCurrentTime(milisecondsSumPlaying,1,milisecondsRouteStarted + milisecondsRoutePaused,milisecondsWhenPaused);
                                                break;
                                            case 2:
                                                if (isViewAttached() && milisecondsSumPlaying !=null && milisecondsWhenPaused != null  && milisecondsRouteStarted != null && milisecondsRoutePaused != null)
                                                    getView().setCurrentTime(milisecondsSumPlaying,2,milisecondsRouteStarted + milisecondsRoutePaused,milisecondsWhenPaused);
                                                break;
                                            default:
                                                break;
                                        }

                                    }
                                    else if (isViewAttached())
                                    {
                                        getView().setNotAvailableState();
                                    }
                                }
                            }
                        }, onError);
    }

    @Override
    public void attachView(ITimeDistanceModuleView view) { super.attachView(view); }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        // A retained presenter keeps its subscriptions across detach; the isViewAttached checks in
        // the callbacks keep them away from the absent view.
        if (!retainInstance)
            unsubscribe();
    }

    /**
     * Can run any number of times: a null or already ended subscription is skipped, and both
     * fields end up null.
     */
    protected void unsubscribe() {

        if (odometerSubscription != null && !odometerSubscription.isUnsubscribed())
            odometerSubscription.unsubscribe();
        odometerSubscription = null;

        if (routeSubscription != null && !routeSubscription.isUnsubscribed())
            routeSubscription.unsubscribe();
        routeSubscription = null;

    }
}
