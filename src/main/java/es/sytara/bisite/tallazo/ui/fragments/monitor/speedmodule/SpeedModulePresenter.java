/*
 * Sends odometer speed to the speed view and resets it to zero when the bike disconnects. init
 * first shows the current speed if a view is attached. It then subscribes to the odometer and bike
 * event buses, and both subscriptions are kept in the inherited subscriptions. Events are
 * delivered on the Android main thread, and every view call checks isViewAttached first. Each call
 * to init adds two more subscriptions.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.speedmodule;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.OdometerModel;
import es.sytara.bisite.tallazo.ui.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SpeedModulePresenter extends BasePresenter<ISpeedModuleView> implements MvpPresenter<ISpeedModuleView> {

    private final OdometerModel odometerModel;
    private final BikeModel bikeModel;

    public SpeedModulePresenter(OdometerModel odometerModel,BikeModel bikeModel) {
        this.odometerModel = odometerModel;
        this.bikeModel = bikeModel;
    }

    @Override
    public void init(){
        if(isViewAttached()) {
            Float speed = odometerModel.getSpeed();
            if(speed != null){
                getView().setCurrenSpeed(speed);
            }else{
                // A null speed is shown as 0, so this path never hands null to the view.
                getView().setCurrenSpeed(0f);
            }
        }

        // Subscription work runs on the io scheduler. onBackpressureLatest keeps only the newest
        // pending event when the main thread falls behind, and delivery happens on the main thread
        // so the view is touched only there.
        subscriptions.add(odometerModel.getOdometerModelBus()
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OdometerModel.OdometerModelEvents>() {
                    @Override
                    public void call(OdometerModel.OdometerModelEvents odometerModelEvents) {

                        if (odometerModelEvents.equals(OdometerModel.OdometerModelEvents.SPEED)) {
                            // The speed is read again when the event is handled, so the view gets
                            // the current value. A null speed, or a view that has detached in the
                            // meantime, is skipped.
                            if(odometerModel.getSpeed() != null && isViewAttached()) {
                                getView().setCurrenSpeed(odometerModel.getSpeed());
                            }
                        }
                    }
                }, onError)
        );

        subscriptions.add(bikeModel.getBikeModelBus()
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BikeModel.BikeModelEvents>() {
                    @Override
                    public void call(BikeModel.BikeModelEvents bikeModelEvents) {
                        // Only the disconnect event matters here, and it forces the display to 0.
                        if (bikeModelEvents.equals(BikeModel.BikeModelEvents.CHANGE_STATE_TO_DISCONNECTED)) {
                            if(isViewAttached()) {
                                getView().setCurrenSpeed(0f);
                            }
                        }

                    }
                }, onError)
        );
    }

    @Override
    public void attachView(ISpeedModuleView view) {
        super.attachView(view);
    }

    /**
     * Shared error handler for both subscriptions. In RxJava an error ends that subscription, so
     * no further events arrive on it.
     */
    Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };


}
