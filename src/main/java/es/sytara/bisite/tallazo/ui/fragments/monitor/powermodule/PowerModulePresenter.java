/*
 * Drives the power display from the engine and bike models. init pushes the current reading once,
 * then subscribes to two buses. On the EngineModel bus, every event recomputes the reading; on the
 * BikeModel bus, a disconnect resets it to zero. Both subscriptions go into the inherited
 * subscriptions collection and deliver on the main thread. Each call to init adds two more
 * subscriptions.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.powermodule;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.EngineModel;
import es.sytara.bisite.tallazo.ui.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PowerModulePresenter extends BasePresenter<IPowerModuleView> implements MvpPresenter<IPowerModuleView> {

    private final EngineModel engineModel;
    private final BikeModel bikeModel;

    @Override
    public void init() {

        // The first push needs an attached view and a non-null getInstantPowerMotor; otherwise the
        // display waits for the first engine event.
        if(isViewAttached() && engineModel.getInstantPowerMotor() != null) {

            Float current = engineModel.getInstantAmperage();
            Float max = engineModel.getMaxAmperage();

            // The reading is current as a percentage of max: current 6 and max 24 give 25.0. A
            // null or zero current or max gives 0, which also avoids dividing by zero.
            if(current != null && current != 0f && max != null && max != 0f) {
                float percentage = 100f * current / max;
                getView().setValues(percentage, true);
            } else {
                getView().setValues(0f, true);
            }
        }

        // Every engine event, whatever its type, recomputes the same percentage from the model's
        // current values.
        subscriptions.add(
                engineModel.getEngineModelBus()
                        .subscribeOn(Schedulers.io()).onBackpressureLatest()
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<EngineModel.EngineModelEvents>() {
                    @Override
                    public void call(EngineModel.EngineModelEvents engineModelEvents) {
                        if(isViewAttached()) {
                            Float current = engineModel.getInstantAmperage();
                            Float max = engineModel.getMaxAmperage();

                            if(current != null && current != 0f && max != null && max != 0f) {
                                float percentage = 100f * current / max;

                                getView().setValues(percentage, true);
                            } else {
                                getView().setValues(0f, true);
                            }
                        }
                    }
                }, onError));

        subscriptions.add(
                bikeModel.getBikeModelBus()
                        .subscribeOn(Schedulers.io()).onBackpressureLatest()
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BikeModel.BikeModelEvents>() {
                    @Override
                    public void call(BikeModel.BikeModelEvents bikeModelEvents) {
                        // Only a disconnect matters here; it resets the display to zero with
                        // animation.
                        if(bikeModelEvents.equals(BikeModel.BikeModelEvents.CHANGE_STATE_TO_DISCONNECTED)) {
                            if(isViewAttached())
                                getView().setValues(0f, true);
                        }

                    }
                }, onError));
    }

    /**
     * Errors are only printed, and a stream that fails stops delivering updates.
     */
    Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    @Override
    public void attachView(IPowerModuleView view) {
        super.attachView(view);
    }

    public PowerModulePresenter(EngineModel engineModel, BikeModel bikeModel) {
        this.engineModel = engineModel;
        this.bikeModel = bikeModel;
    }
}
