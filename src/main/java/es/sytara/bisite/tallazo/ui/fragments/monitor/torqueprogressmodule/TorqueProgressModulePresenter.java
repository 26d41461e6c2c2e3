/*
 * Feeds a torque view from two model buses. init subscribes to the engine bus, pushing current and
 * maximum torque on every engine event, and to the bike bus, zeroing the view on disconnect. Both
 * streams deliver on the Android main thread and keep only the latest event. Each init call adds
 * two more subscriptions to the inherited subscriptions collection, so the fragment calls it once,
 * guarded by its presenterStarted flag.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.torqueprogressmodule;

import android.util.Log;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.EngineModel;
import es.sytara.bisite.tallazo.ui.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Class that handles the presenter part of the MVP pattern
 */
public class TorqueProgressModulePresenter extends BasePresenter< ITorqueProgressModuleView> implements MvpPresenter< ITorqueProgressModuleView> {
    private final EngineModel engineModel;
    private final BikeModel bikeModel;

    /**
     * Constructor of the presenter class with the needed models included as parameters.
     * @param engineModel
     * @param bikeModel
     */
    public TorqueProgressModulePresenter (EngineModel engineModel,BikeModel bikeModel) {
        this.engineModel = engineModel;
        this.bikeModel = bikeModel;
    }

    /**
     * Only logs; after an error the RxJava 1 stream ends and that bus stops updating the view.
     */
    Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };


    /**
     * Method that initilize the pressenter logic for the presenter activity. It subscribes to the engine model bus and the bike model bus.
     */
    @Override
    public void init(){


        subscriptions.add(this.engineModel.getEngineModelBus().
                subscribeOn(Schedulers.io()).
                onBackpressureLatest().
                observeOn(
                        AndroidSchedulers.mainThread()).
                subscribe(new Action1<EngineModel.EngineModelEvents>() {
                    @Override
                    public void call(EngineModel.EngineModelEvents type) {
                        // Any engine event type triggers an update; a detached view or null torque
                        // skips it, and torque is read twice, once for the check and once for the
                        // value.
                        if(isViewAttached() && TorqueProgressModulePresenter.this.engineModel.getTorque() !=null)
                            try {
                                getView().setValues(TorqueProgressModulePresenter.this.engineModel.getTorque().floatValue(),TorqueProgressModulePresenter.this.engineModel.getMaxTorque());
                            }catch(Exception e)
                            {
                                // Logging instead of rethrowing keeps a failed update from
                                // reaching onError and ending the engine stream; String.valueOf
                                // covers a null message.
                                Log.e("TORQUE_PROGRESS_PRSNTR",String.valueOf(e.getMessage()),e);
                            }
                    }
                }, onError ));

        subscriptions.add( this.bikeModel.getBikeModelBus().
                            subscribeOn(Schedulers.io()).
                            onBackpressureLatest().
                            observeOn(AndroidSchedulers.mainThread()).
                            subscribe(new Action1<BikeModel.BikeModelEvents>() {
                                   @Override
                                   public void call(BikeModel.BikeModelEvents event) {
                                        // Only the disconnected event is handled, and it sends 0
                                        // for both current and maximum torque.
                                        if(event.equals(BikeModel.BikeModelEvents.CHANGE_STATE_TO_DISCONNECTED)&& (isViewAttached())){

                                            getView().setValues(0f,0f);
                                       }

                                   }
                                }
                                ,onError));


    }


    @Override
    public void attachView(ITorqueProgressModuleView view) {
        super.attachView(view);


    }
}
