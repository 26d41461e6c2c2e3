/*
 * Connects the heart rate view to PulsometerModel. initPresenter resubscribes to the model's event
 * bus and then pushes the current snapshot. Each bus event only triggers a fresh read of the
 * model's three getters; the event value itself is ignored. The single subscription field is
 * replaced by initSubscription and cleared by detachView when the instance is not retained.
 * Updates reach the view only while it is attached.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.bpmmodule;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import es.sytara.bisite.tallazo.ebm_commons.models.reactive.PulsometerModel;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BpmModulePresenter extends MvpBasePresenter<IBpmModuleView> {

    /**
     * Errors are only printed; RxJava ends the stream after onError, so no further updates arrive
     * until initSubscription runs again.
     */
    Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    private final PulsometerModel pulsometerModel;
    /**
     * At most one live subscription at a time; null when none.
     */
    private Subscription subscription;

    public BpmModulePresenter(PulsometerModel pulsometerModel) {
        this.pulsometerModel = pulsometerModel;
    }

    /**
     * Called from both the new-state and restored-state paths; the snapshot appears only if
     * attachView has already run.
     */
    public void initPresenter() {
        initSubscription();

        if (isViewAttached()) {

            Integer current = pulsometerModel.getCurrentHeartRate();
            Integer maxHeartrate = pulsometerModel.getMaxHeartRateAssigned();
            Integer zone = pulsometerModel.getCurrentZone();

            // Any missing value gives the not-available state. Progress is an integer percentage:
            // current 150 and max 180 give 15000/180 = 83.
            if(current != null && zone != null && maxHeartrate != null) {

                getView().setBmp(current,current*100/maxHeartrate,zone);

            } else {
                getView().setNotAvailableState();
            }


        }
    }

    public void initSubscription() {
        // Dropping the previous subscription keeps repeated initPresenter calls from stacking,
        // which would fire setBmp once per subscription.
        unsubscribe();

        // Subscribes on the io scheduler and delivers on the main thread, so the view is touched
        // only on the UI thread. onBackpressureLatest keeps only the newest pending event when the
        // UI falls behind.
        subscription = pulsometerModel.getPulsometerModelBus()
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PulsometerModel.PulsometerModelEvents>() {
                    @Override
                    public void call(PulsometerModel.PulsometerModelEvents pulsometerModelEvents) {
                        // Events that arrive while the view is detached, for example during
                        // rotation, are dropped; the next initPresenter pushes a fresh snapshot.
                        if (isViewAttached() ) {

                            Integer current = pulsometerModel.getCurrentHeartRate();
                            Integer maxHeartrate = pulsometerModel.getMaxHeartRateAssigned();
                            Integer zone = pulsometerModel.getCurrentZone();

                            if(current != null && zone != null && maxHeartrate != null) {
                                getView().setBmp(current,current*100/maxHeartrate,zone);
                            } else {
                                getView().setNotAvailableState();
                            }


                        }
                    }
                },onError);
    }

    @Override
    public void attachView(IBpmModuleView view) {
        super.attachView(view);


    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        // If the Activity is finishing, then we don't need to unregister listener anymore.
        // Otherwise this method is called only due to a screen rotation
        if (!retainInstance) {
            unsubscribe();
        }
    }

    protected void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Resetting to null lets unsubscribe be called any number of times.
        subscription = null;
    }

}
