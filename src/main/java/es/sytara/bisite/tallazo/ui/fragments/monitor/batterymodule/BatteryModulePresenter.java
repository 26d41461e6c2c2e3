/*
 * Feeds battery charge to an IBatteryModuleView from two shared models. init first pushes the
 * current percentage, or N/A when it is null, and then adds two subscriptions to the inherited
 * subscriptions collection. The battery bus updates the percentage with animation on each
 * BATTERY_CHARGE_PERCENTAGE event. The bike bus switches the view to N/A on
 * CHANGE_STATE_TO_DISCONNECTED. Each init call adds two more subscriptions, so the fragment calls
 * it once per presenter instance.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.batterymodule;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BatteryModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ui.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BatteryModulePresenter extends BasePresenter<IBatteryModuleView> implements MvpPresenter<IBatteryModuleView> {

    Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    private final BatteryModel batteryModel;
    private final BikeModel bikeModel;

    public BatteryModulePresenter(BatteryModel batteryModel, BikeModel bikeModel){
        this.batteryModel = batteryModel;
        this.bikeModel = bikeModel;
    }

    @Override
    public void init() {
        if(isViewAttached()) {
            if (batteryModel.getBatteryChargePercentage() != null) {
                // The first value is drawn without animation; later bus updates pass true.
                getView().seyBatteryPercentage(batteryModel.getBatteryChargePercentage(),false);
            } else {
                getView().setNotAvailableState();
            }
        }
        // Events are read on an IO thread and handled on the main thread, keeping only the latest
        // when the consumer falls behind, since the handler re-reads the model rather than using
        // the event's data.
        subscriptions.add(batteryModel.getBatteryModelBus()
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureLatest()
                .subscribe(new Action1<BatteryModel.BatteryModelEvents>() {

                    @Override
                    public void call(BatteryModel.BatteryModelEvents batteryModelEvents) {
                        if (batteryModelEvents.equals(BatteryModel.BatteryModelEvents.BATTERY_CHARGE_PERCENTAGE)) {
                            if(isViewAttached()) {
                                // A charge event carrying a null percentage turns the display to
                                // N/A rather than keeping the old value.
                                if (batteryModel.getBatteryChargePercentage() != null) {
                                    getView().seyBatteryPercentage(batteryModel.getBatteryChargePercentage(),true);
                                } else {
                                    getView().setNotAvailableState();
                                }
                            }
                        }
                    }
                }, onError));

        subscriptions.add(bikeModel.getBikeModelBus()
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BikeModel.BikeModelEvents>() {

                    @Override
                    public void call(BikeModel.BikeModelEvents bikeModelEvents) {
                        // A disconnect only clears the display; the next charge event with a value
                        // shows it again.
                        if (bikeModelEvents.equals(BikeModel.BikeModelEvents.CHANGE_STATE_TO_DISCONNECTED)) {
                            if(isViewAttached()) {
                                getView().setNotAvailableState();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                }));
    }

    @Override
    public void attachView(IBatteryModuleView view) {
        super.attachView(view);
    }

}
