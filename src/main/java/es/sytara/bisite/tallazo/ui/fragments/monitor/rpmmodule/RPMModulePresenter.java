/*
 * Relays instant readings from EngineModel to an RPM view. initPresenter subscribes to the engine
 * bus and, with a view attached, sends either the current reading or the not-available state.
 * After that, each NEW_DATA event with a non-null reading sends it again on the main thread. The
 * subscription is replaced on every init and released only when the view detaches without a
 * retained instance.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.rpmmodule;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import es.sytara.bisite.tallazo.ebm_commons.models.reactive.EngineModel;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RPMModulePresenter extends MvpBasePresenter<IRPMModuleView> {
    private final EngineModel engineModel;
    private Subscription subscription;

    /**
     * Errors are only printed; the stream then ends and stays silent until initSubscription runs
     * again.
     */
    Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    public RPMModulePresenter(EngineModel engineModel) {
        this.engineModel = engineModel;
    }

    public void initPresenter() {
        initSubscription();

        if (isViewAttached()) {
            if (engineModel.getInstantCadendePedals() != null) getView().setRPM(engineModel.getInstantCadendePedals().floatValue());
            else getView().setNotAvailableState();
        }
    }

    public void initSubscription() {
        // Releasing the old subscription first means a second init does not leave two listeners
        // updating the view.
        unsubscribe();
        subscription = engineModel.getEngineModelBus()
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EngineModel.EngineModelEvents>() {
                    @Override
                    public void call(EngineModel.EngineModelEvents engineModelEvents) {
                        // Unlike initPresenter, a null reading here leaves the view as it is
                        // instead of showing not-available.
                        if (isViewAttached())
                            if (engineModelEvents.equals(EngineModel.EngineModelEvents.NEW_DATA) && engineModel.getInstantCadendePedals() != null)
                                getView().setRPM(engineModel.getInstantCadendePedals().floatValue());
                    }
                }, onError);
    }


    @Override
    public void attachView(IRPMModuleView view) {
        super.attachView(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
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
