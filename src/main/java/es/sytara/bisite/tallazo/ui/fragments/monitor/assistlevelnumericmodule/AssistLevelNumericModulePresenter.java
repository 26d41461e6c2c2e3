/*
 * Feeds the assist-level view from two event buses, engine events and bike connection events. init
 * first pushes a starting value: the engine's assist level if the bike is connected and a level is
 * known, otherwise -1. It then subscribes to both buses. Subscription work runs on the io
 * scheduler and results arrive on the Android main thread, so the view is only touched from the UI
 * thread. Both subscriptions go into the subscriptions collection inherited from BasePresenter,
 * and each push to the view first checks isViewAttached.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.assistlevelnumericmodule;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.EngineModel;
import es.sytara.bisite.tallazo.ui.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class
AssistLevelNumericModulePresenter extends BasePresenter<IAssistLevelNumericModuleView> implements MvpPresenter<IAssistLevelNumericModuleView> {


    private final EngineModel engineModel;
    private final BikeModel bikeModel;

    /**
     * Errors from either bus only print their stack trace; under RxJava rules onError ends that
     * subscription, so no later events arrive from it.
     */
    Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    public AssistLevelNumericModulePresenter(EngineModel engineModel, BikeModel bikeModel) {
        this.engineModel = engineModel;
        this.bikeModel = bikeModel;
    }

    @Override
    public void init() {
        // -1 is the value the view gets whenever no live assist level is available.
        if (isViewAttached()) {
            // state 3: bike connected
            if(bikeModel.getState().intValue() == BikeModel.STATE_CONNECTED && engineModel.getAssistLevel()!=null)
                getView().setAssistLevel(engineModel.getAssistLevel());
            else
                getView().setAssistLevel(-1);
        }

        // onBackpressureLatest keeps only the newest event when the main thread falls behind; that
        // is enough here because each event rereads the level from the model.
        subscriptions.add(engineModel.getEngineModelBus()
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EngineModel.EngineModelEvents>() {
                    @Override
                    public void call(EngineModel.EngineModelEvents engineModelEvents) {
                        // Only ASSIST_LEVEL events matter. The level is read from engineModel
                        // rather than carried by the event, and a null level leaves the display as
                        // it was.
                        if(isViewAttached() && engineModelEvents.equals(EngineModel.EngineModelEvents.ASSIST_LEVEL)) {

                            if(engineModel.getAssistLevel() != null){
                                getView().setAssistLevel(engineModel.getAssistLevel());
                            }
                        }
                    }
                }, onError));

        subscriptions.add(bikeModel.getBikeModelBus()
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BikeModel.BikeModelEvents>() {
                    @Override
                    public void call(BikeModel.BikeModelEvents bikeModelEvents) {
                        // A disconnect resets the display to -1. A reconnect shows the engine's
                        // level only if one is known; otherwise -1 stays.
                        if(bikeModelEvents.equals(BikeModel.BikeModelEvents.CHANGE_STATE_TO_DISCONNECTED)) {
                            if(isViewAttached()) {
                                getView().setAssistLevel(-1);
                            }
                        } else if(bikeModelEvents.equals(BikeModel.BikeModelEvents.CHANGE_STATE_TO_CONNECTED)){
                            if(isViewAttached() && engineModel.getAssistLevel() != null)
                                getView().setAssistLevel(engineModel.getAssistLevel());
                        }

                    }
                }, onError));
    }

    @Override public void attachView(IAssistLevelNumericModuleView view) {
        super.attachView(view);
    }




}
