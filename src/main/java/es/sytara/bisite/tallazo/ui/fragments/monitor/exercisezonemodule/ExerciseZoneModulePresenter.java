package es.sytara.bisite.tallazo.ui.fragments.monitor.exercisezonemodule;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import es.sytara.bisite.tallazo.ebm_commons.models.reactive.PulsometerModel;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

// Remember: Presenters should NOT have any Android Framework dependencies.
// Context, Intent etc. doesn't belong to a Presenter, since these are concepts of Android UI!
// Instead of calling Android Framework classes directly from the Presenter,
// simply call a method from the View or Activity instead
public class ExerciseZoneModulePresenter extends MvpBasePresenter<IExerciseZoneModuleView> {

    private Subscription subscription;
    private final PulsometerModel pulsometerModel;

    public ExerciseZoneModulePresenter(PulsometerModel pulsometerModel) {
        this.pulsometerModel = pulsometerModel;
    }

    public void initPresenter() {
        // Subscribing first means model events after this point reach the view even if the read
        // below fails.
        initSubscription();

        // Updating view values
        if(isViewAttached()) {
            try {

                // The list must hold at least four entries; a shorter or null list lands in the
                // catch below.
                List<Float> zones = pulsometerModel.getTrainingZones();
                Float zone1 = zones.get(0);
                Float zone2 = zones.get(1);
                Float zone3 = zones.get(2);
                Float zone4 = zones.get(3);
                Integer currentZone = pulsometerModel.getCurrentZone();

                // Any null zone or current zone shows the placeholder instead of partial data.
                if (zone1 != null && zone2 != null && zone3 != null && zone4 != null && currentZone != null) {
                    getView().setData(zone1, zone2, zone3, zone4, currentZone);
                } else {
                    getView().setNotAvailableState();
                }

            } catch(Exception e) {
                getView().setNotAvailableState();
            } // END try-catch
        } // END if
    }

    public void initSubscription() {
        // Drops any earlier subscription so only one stays active.
        unsubscribe();

        // Subscribe to pulsometer model events
        subscription = pulsometerModel.getPulsometerModelBus()
              .subscribeOn(Schedulers.io())
              .onBackpressureLatest()
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(
                    new Action1<PulsometerModel.PulsometerModelEvents>()
                    {
                        /**
                         *
                         * Note: When its call, an exception can be thrown and don't be caught in the current call stack trace!!
                         *
                         * @param pulsometerModelEvents
                         */
                        @Override
                        public void call(PulsometerModel.PulsometerModelEvents pulsometerModelEvents) {
                            // Events arriving while no view is attached are dropped, not queued.
                            if(isViewAttached()) {

                                // There is no try-catch here, unlike initPresenter, so fewer than
                                // four zones throws inside the callback.
                                List<Float> zones = pulsometerModel.getTrainingZones();
                                Float zone1 = zones.get(0);
                                Float zone2 = zones.get(1);
                                Float zone3 = zones.get(2);
                                Float zone4 = zones.get(3);
                                Integer currentZone = pulsometerModel.getCurrentZone();

                                if (zone1 != null && zone2 != null && zone3 != null && zone4 != null && currentZone != null) {
                                    getView().setData(zone1, zone2, zone3, zone4, currentZone);
                                } else {
                                    getView().setNotAvailableState();
                                }

                            } // END if
                        } // END call
                    },
                    onError
                ); // END subscription
    }

    // For error handling in subscriptions
    Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    @Override
    public void attachView(IExerciseZoneModuleView view)
    {
        super.attachView(view);
    }

    @Override
    public void detachView(boolean retainInstance)
    {
        super.detachView(retainInstance);

        // if !retainInstance then cancel all running subscriptions
        if (!retainInstance) unsubscribe();
    }

    protected void unsubscribe() {
        // Unsubscribe subscription
        if( subscription != null && !subscription.isUnsubscribed() ) subscription.unsubscribe();
        // Nulled so repeated calls do nothing.
        subscription = null;
    } // END unsubscribe
}
