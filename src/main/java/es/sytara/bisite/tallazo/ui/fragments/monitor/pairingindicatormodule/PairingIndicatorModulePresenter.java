/*
 * Keeps the pairing indicator in step with the bike's connection state. initPresenter first
 * reopens a subscription to the BikeModel event bus, then pushes the current state. Afterwards
 * each connect or disconnect event, delivered on the main thread, maps the model state to an icon
 * name and a blinking flag. initSubscription, detachView and unsubscribe share the subscription
 * field, so at most one subscription is live.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.pairingindicatormodule;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PairingIndicatorModulePresenter extends MvpBasePresenter<IPairingIndicatorView> implements MvpPresenter<IPairingIndicatorView> {

    private final BikeModel bikeModel;

    private Subscription subscription;

    public PairingIndicatorModulePresenter(BikeModel bikeModel) {
        this.bikeModel = bikeModel;
    }


    public void initPresenter() {
        initSubscription();

        // STATE_CONNECTED gives the on icon steady, STATE_DISCONNECTED the off icon steady, and
        // any other non-null state the on icon blinking. A null state or a detached view changes
        // nothing.
        if (isViewAttached() && bikeModel.getState() != null ) {
            if (bikeModel.getState().equals(BikeModel.STATE_CONNECTED)) {
                getView().setValues("pairing_icon_small_on", false);
            }else if(bikeModel.getState().equals(BikeModel.STATE_DISCONNECTED)){
                    getView().setValues("pairing_icon_small_off", false);
            }else
                getView().setValues("pairing_icon_small_on", true);
        }
    }

    public void initSubscription() {

        // Drops any earlier subscription so that repeated calls do not stack listeners.
        unsubscribe();

        // Bus work runs on the io scheduler, and onBackpressureLatest keeps only the newest event
        // when the consumer falls behind.
        subscription = bikeModel.getBikeModelBus()
            .subscribeOn(Schedulers.io()).onBackpressureLatest()
            .filter(new Func1<BikeModel.BikeModelEvents, Boolean>() {
                @Override
                public Boolean call(BikeModel.BikeModelEvents bikeModelEvents) {
                    // Only the two connection-change events pass. The handler then reads the
                    // model's current state, not the event itself.
                    return bikeModelEvents.equals(BikeModel.BikeModelEvents.CHANGE_STATE_TO_CONNECTED)
                            || bikeModelEvents.equals(BikeModel.BikeModelEvents.CHANGE_STATE_TO_DISCONNECTED);
                }
            })
            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BikeModel.BikeModelEvents>() {
                @Override
                public void call(BikeModel.BikeModelEvents bikeModelEvents) {
                    // Same mapping as initPresenter. The attached check skips updates while no
                    // view is present.
                    if (isViewAttached() && bikeModel.getState() != null) {
                        if (bikeModel.getState().equals(BikeModel.STATE_CONNECTED)) {
                            getView().setValues("pairing_icon_small_on", false);
                        }else
                            if(bikeModel.getState().equals(BikeModel.STATE_DISCONNECTED)){
                                getView().setValues("pairing_icon_small_off", false);
                            }else
                                getView().setValues("pairing_icon_small_on", true);

                    }
                }
            }, onError);

    }


    /**
     * Errors are only printed, and the stream ends after onError, so later state changes are not
     * shown until initSubscription runs again.
     */
    Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    @Override
    public void attachView(IPairingIndicatorView view) {
        super.attachView(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        // A retained presenter keeps its subscription across a configuration change. Events that
        // arrive meanwhile are skipped by the isViewAttached checks.
        if (!retainInstance) {
            unsubscribe();
        }
    }

    protected void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
    }

}
