/*
 * Drives the alert view from three reactive buses: lights, engine and bike. On each relevant event
 * it re-reads the EBM status, light status and assist level. It then pushes all three to the view
 * on the main thread. Nothing is delivered until initSubscription runs, and that first cancels any
 * earlier subscriptions so repeated calls don't stack. detachView cancels them only when the
 * instance is not retained.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.alertmodule;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.EngineModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.LightsModel;
import es.sytara.bisite.tallazo.modelcontrollers.BikeModelController;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AlertModulePresenter extends MvpBasePresenter<IAlertModuleView> implements MvpPresenter<IAlertModuleView> {

    private boolean lightShowed = false;
    private final LightsModel lightsModel;
    private final EngineModel engineModel;
    private final BikeModel bikeModel;
    private final BikeModelController bikeModelController;
    private Subscription lightsSubscription;
    private Subscription engineSubscription;
    private Subscription bikeSubscription;
    /**
     * Errors are only printed. In RxJava an error ends that stream, so updates stop until
     * initSubscription is called again.
     */
    Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    public AlertModulePresenter(LightsModel lightsModel, EngineModel engineModel, BikeModel bikeModel, BikeModelController bikeModelController) {
        this.lightsModel = lightsModel;
        this.engineModel = engineModel;
        this.bikeModel = bikeModel;
        this.bikeModelController = bikeModelController;
    }

    public void initPresenter() {
        initSubscription();
    }

    public void setData() {
        if (isViewAttached()) {
            // The third argument is the assist level; the fragment compares it against
            // EngineModel.WALK_MODE.
            getView().setData(bikeModel.getEbmStatus().getValue(),lightsModel.getLights(),engineModel.getAssistLevel());
        }
    }

    public void initSubscription() {

        // Cancels previous subscriptions so a restore does not leave duplicate listeners.
        unsubscribe();

        // Work is subscribed on the io scheduler. onBackpressureLatest keeps only the newest event
        // when the main thread lags. observeOn moves view calls onto the UI thread.
        lightsSubscription = lightsModel.getLightModelBus().subscribeOn(Schedulers.io()).onBackpressureLatest().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LightsModel.LightsModelEvents>() {
                    @Override
                    public void call(LightsModel.LightsModelEvents lightsModelEvents) {
                        // Only LIGHT events with a non-null light value trigger a refresh.
                        if (isViewAttached() && lightsModelEvents.equals(LightsModel.LightsModelEvents.LIGHT) && lightsModel.getLights() != null) {
                            if(isViewAttached()) {
                                getView().setData(bikeModel.getEbmStatus().getValue(),lightsModel.getLights(),engineModel.getAssistLevel());
                            }
                        }
                    }
                }, onError);


        engineSubscription = engineModel.getEngineModelBus().subscribeOn(Schedulers.io()).onBackpressureLatest().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EngineModel.EngineModelEvents>() {
                    @Override
                    public void call(EngineModel.EngineModelEvents engineModelEvents) {
                            // Only ASSIST_LEVEL events trigger a refresh.
                            if (isViewAttached() && engineModelEvents.equals(EngineModel.EngineModelEvents.ASSIST_LEVEL)) {
                                if(isViewAttached()) {
                                    getView().setData(bikeModel.getEbmStatus().getValue(),lightsModel.getLights(),engineModel.getAssistLevel());
                                }
                            }
                    }
                }, onError);


        bikeSubscription = bikeModel.getBikeModelBus().subscribeOn(Schedulers.io()).onBackpressureLatest().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BikeModel.BikeModelEvents>() {
                    @Override
                    public void call(BikeModel.BikeModelEvents bikeModelEvents) {

                        // Every bike event refreshes the view, including connection changes, which
                        // decide whether the icon is blanked.
                        if (isViewAttached()) {
                            if(isViewAttached()) {
                                getView().setData(bikeModel.getEbmStatus().getValue(),lightsModel.getLights(),engineModel.getAssistLevel());
                            }
                        }
                    }
                }, onError);

    }

    public boolean isBikeConnected() {
        // True only when the bike model's state equals STATE_CONNECTED.
        return bikeModel.getState().equals(BikeModel.STATE_CONNECTED);
    }

    @Override
    public void attachView(IAlertModuleView view) {
        super.attachView(view);

    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        // When the instance is retained, subscriptions stay alive. Their isViewAttached checks
        // skip pushes while no view is attached.
        if (!retainInstance)
            unsubscribe();
    }

    /**
     * Null-safe and idempotent: each field is nulled after cancelling, so repeated calls are
     * harmless.
     */
    protected void unsubscribe() {
        if (lightsSubscription != null && !lightsSubscription.isUnsubscribed()) {
            lightsSubscription.unsubscribe();
        }
        lightsSubscription = null;

        if (engineSubscription != null && !engineSubscription.isUnsubscribed()) {
            engineSubscription.unsubscribe();
        }
        engineSubscription = null;

        if (bikeSubscription != null && !bikeSubscription.isUnsubscribed()) {
            bikeSubscription.unsubscribe();
        }
        bikeSubscription = null;
    }

    public void showNotificationAgain() {
        bikeModelController.sendErrorNotification();
    }
}
