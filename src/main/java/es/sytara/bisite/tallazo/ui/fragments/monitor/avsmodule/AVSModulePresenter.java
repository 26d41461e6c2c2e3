/*
 * Presents the odometer's average speed to an IAVSModuleView. initPresenter first replaces any
 * earlier subscription to the OdometerModel bus and then pushes the current value, or N/A when the
 * model has none. Bus events are read on an IO thread and delivered on the main thread, where
 * SPEED events re-read the model's average speed. The subscription survives a retained detach and
 * is dropped only when the presenter is not retained.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.avsmodule;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import es.sytara.bisite.tallazo.ebm_commons.models.reactive.OdometerModel;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AVSModulePresenter extends MvpBasePresenter<IAVSModuleView> {

    private final OdometerModel odometerModel;
    private Subscription subscription;


    public AVSModulePresenter(OdometerModel odometerModel) {
        this.odometerModel = odometerModel;
    }

    /**
     * Subscribing before reading the current value means a speed change that arrives between the
     * two steps is not missed.
     */
    public void initPresenter() {
        initSubscription();
        if (isViewAttached()) {
            if (odometerModel.getAverageSpeed() != null) {

                getView().setAverageSpeed(odometerModel.getAverageSpeed());


            } else {
                getView().setNotAvailableState();
            }
        }
    }

    public void initSubscription() {
        // Clearing first makes repeated calls, one per view-state callback, leave exactly one live
        // subscription.
        unsubscribe();
        // onBackpressureLatest keeps only the newest event when the main thread falls behind,
        // which is enough because the handler ignores the event's payload beyond its type and
        // re-reads the model.
        subscription = odometerModel.getOdometerModelBus()
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OdometerModel.OdometerModelEvents>() {

                    @Override
                    public void call(OdometerModel.OdometerModelEvents odometerModelEvents) {
                        if (isViewAttached()) {
                            // Only SPEED events matter, and a null average speed is ignored here,
                            // so the last shown value stays rather than switching to N/A.
                            if (odometerModelEvents.equals(OdometerModel.OdometerModelEvents.SPEED)) {
                                if (odometerModel.getAverageSpeed() != null)
                                    getView().setAverageSpeed(odometerModel.getAverageSpeed());
                            }
                        }
                    }
                }, onError);
    }

    Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    @Override
    public void attachView(IAVSModuleView view) {
        super.attachView(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // When retained, events keep arriving while no view is attached and are dropped by the
        // isViewAttached checks until the view returns.
        if (!retainInstance) {
            unsubscribe();
        }
    }

    protected void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Nulling the field lets a later initSubscription start cleanly after a release.
        subscription = null;
    }

}
