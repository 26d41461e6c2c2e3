/*
 * Feeds the heart rate module from PulsometerModel through one subscription to the model's event
 * bus, whose events become view calls on the main thread. On CURRENT_HEART_RATE it rereads the
 * average and the assigned maximum and shows them, or shows the not-available state if either is
 * null; on HEART_RATE_ALERT it forwards the model's alert flag. initPresenter must run after the
 * view attaches, or its first snapshot reaches no view.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.maximumandaverageheartratemodule;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import es.sytara.bisite.tallazo.ebm_commons.models.reactive.PulsometerModel;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MaximumAndAverageHeartRateModulePresenter extends MvpBasePresenter<IMaximumAndAverageHeartRateModuleView> {

    private final PulsometerModel pulsometerModel;
    private Subscription subscription;


    Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    public MaximumAndAverageHeartRateModulePresenter(PulsometerModel pulsometerModel) {
        this.pulsometerModel = pulsometerModel;
    }


    /**
     * Subscribes before taking the snapshot, so an event that arrives right after the read still
     * updates the view. Both values must be present: an average of 72.0 with no assigned maximum
     * shows the not-available state.
     */
    public void initPresenter(){
        initSubscription();
        if (isViewAttached()) {
            Float averageHeartRate = pulsometerModel.getAverageHeartRate();
            Integer maxHeartrate = pulsometerModel.getMaxHeartRateAssigned();
            if (averageHeartRate != null && maxHeartrate != null){
                getView().setData(maxHeartrate, averageHeartRate);
            }else{
                getView().setNotAvailableState();
            }
        }

    }


    public void initSubscription(){
        // Drops any earlier subscription first, so a repeated initPresenter never leaves two
        // handlers updating the view.
        unsubscribe();

        // onBackpressureLatest keeps only the newest event when the main thread is slower than the
        // bus.
        subscription = pulsometerModel.getPulsometerModelBus().subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PulsometerModel.PulsometerModelEvents>() {
                    @Override
                    public void call(PulsometerModel.PulsometerModelEvents pulsometerModelEvents) {
                        if (pulsometerModelEvents.equals(PulsometerModel.PulsometerModelEvents.CURRENT_HEART_RATE)) {
                            if (isViewAttached()) {
                                Float averageHeartRate = pulsometerModel.getAverageHeartRate();
                                Integer maxHeartrate = pulsometerModel.getMaxHeartRateAssigned();
                                if (averageHeartRate != null && maxHeartrate != null){
                                    getView().setData(maxHeartrate, averageHeartRate);
                                }else{
                                     getView().setNotAvailableState();
                                }
                            }
                        } else if (pulsometerModelEvents.equals(PulsometerModel.PulsometerModelEvents.HEART_RATE_ALERT)) {
                            if (isViewAttached()) {
                                if (pulsometerModel.getMaxHeartRateAlertActivated()) {
                                    getView().setPulseHeartRateAlert(true);
                                } else {
                                    getView().setPulseHeartRateAlert(false);
                                }
                            }
                        }
                    }
                }, onError);
    }

    @Override
    public void attachView(IMaximumAndAverageHeartRateModuleView view) {
        super.attachView(view);
    }

    /**
     * With retainInstance true, the subscription stays open across the view rebuild: its handlers
     * skip the view while it is detached, and initSubscription later replaces the subscription.
     * Only a detach that is not retained unsubscribes.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (!retainInstance) {
            unsubscribe();
        }
    }
    /**
     * Null-safe and repeatable. Clearing the field means a later call finds nothing to release.
     */
    protected void unsubscribe() {
        if (this.subscription != null && !this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
        this.subscription = null;
    }

}
