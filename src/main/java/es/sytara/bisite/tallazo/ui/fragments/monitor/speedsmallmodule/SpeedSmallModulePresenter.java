/*
 * Feeds the speed view from the odometer and bike models: init shows the current speed at once,
 * then listens for speed events to refresh it and for disconnect events to show zero. Events are
 * read off the io scheduler and handled on the Android main thread, so view calls happen on the UI
 * thread. Each init call adds two new subscriptions to the base presenter's subscriptions.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.speedsmallmodule;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.OdometerModel;
import es.sytara.bisite.tallazo.ui.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SpeedSmallModulePresenter extends BasePresenter<ISpeedSmallModuleView> implements MvpPresenter<ISpeedSmallModuleView> {

    /**
     * Only logs the error; under RxJava rules the stream that reported it delivers no more events.
     */
    Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
           throwable.printStackTrace();
        }
    };

    private final OdometerModel odometerModel;
    private final BikeModel bikeModel;


    public SpeedSmallModulePresenter(OdometerModel odometerModel, BikeModel bikeModel) {

        this.odometerModel = odometerModel;
        this.bikeModel = bikeModel;

    }

    @Override
    public void init(){

        // A null speed is skipped, leaving whatever the view already shows.
        if (isViewAttached() && this.odometerModel.getSpeed() != null){
            getView().setCurrenSpeed(this.odometerModel.getSpeed());
        }

        subscriptions.add(this.odometerModel.getOdometerModelBus()
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OdometerModel.OdometerModelEvents>() {
                    @Override
                    public void call(OdometerModel.OdometerModelEvents odometerModelEvents) {

                        if (odometerModelEvents.equals(OdometerModel.OdometerModelEvents.SPEED)) {
                            // The view may have detached between emission and delivery, so
                            // attachment is checked on each event.
                            if (isViewAttached() && odometerModel.getSpeed() != null){
                                getView().setCurrenSpeed(odometerModel.getSpeed());
                            }
                        }
                    }

                }, onError)
        );


        subscriptions.add(this.bikeModel.getBikeModelBus()
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BikeModel.BikeModelEvents>() {
                    @Override
                    public void call(BikeModel.BikeModelEvents bikeModelEvents) {
                        if (bikeModelEvents.equals(BikeModel.BikeModelEvents.CHANGE_STATE_TO_DISCONNECTED)) {

                            if (isViewAttached()){
                                // A disconnected bike shows 0 regardless of the last odometer
                                // reading.
                                getView().setCurrenSpeed(0f);
                            }
                        }
                    }

                }, onError)
        );


    }


    @Override
    public void attachView(ISpeedSmallModuleView view) {
        super.attachView(view);
    }
}
