/*
 * Keeps the capacity and range view in step with BatteryModel. initPresenter first resubscribes to
 * the model's event bus and then pushes the current values. Each event on the bus makes the
 * presenter re-read the distance and the energy from the model, ignoring the event's content, and
 * call setValues or setNotAvailableState. The presenter holds at most one subscription at a time.
 * A detach without retained instance drops it.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.capacityrangemodule;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BatteryModel;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Presentador del modulo para el monitor
 */

public class CapacityRangeModulePresenter extends MvpBasePresenter<ICapacityRangeModuleView> implements MvpPresenter<ICapacityRangeModuleView> {


    private Subscription subscription;
    private final BatteryModel batteryModel;

    /**
     * Only prints the error, and the view is not told. Under RxJava an error ends the stream, so
     * no further updates arrive until initSubscription runs again.
     */
    Action1<Throwable> onError= new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    public CapacityRangeModulePresenter(BatteryModel batteryModel){
        this.batteryModel = batteryModel;
    }

    public void initPresenter(){
        initSubscription();
        if(isViewAttached()) {
            Float remainingDistance = batteryModel.getRemainingDistanceInMeters();
            Float remainingEnergy = batteryModel.getBatteryCurrentCapacityWatts();
            // setValues needs both values; if either is null, the view shows the not-available
            // state instead.
            if(remainingDistance != null && remainingEnergy != null) {
                getView().setValues(remainingEnergy, remainingDistance);
            }else{
                getView().setNotAvailableState();
            }
        }
    }

    public void initSubscription(){

        unsubscribe();
        // The view calls run on the main thread because of observeOn. onBackpressureLatest may
        // drop intermediate events, which loses nothing because each event re-reads the model's
        // latest values.
        subscription = batteryModel.getBatteryModelBus().subscribeOn(Schedulers.io()).onBackpressureLatest().observeOn(AndroidSchedulers.mainThread()).onBackpressureLatest().subscribe(new Action1<BatteryModel.BatteryModelEvents>() {
            @Override
            public void call(BatteryModel.BatteryModelEvents batteryModelEvents) {
                if(isViewAttached()) {
                    Float remainingDistance = batteryModel.getRemainingDistanceInMeters();
                    Float remainingEnergy = batteryModel.getBatteryCurrentCapacityWatts();

                    if(remainingDistance != null && remainingEnergy != null) {
                        getView().setValues(remainingEnergy, remainingDistance);
                    }else{
                        getView().setNotAvailableState();
                    }
                }
            }
        }, onError);
    }

    /**
     * Attaches the view
     *
     * @param view the view to attach
     */
    @Override
    public void attachView(ICapacityRangeModuleView view) {
        super.attachView(view);
    }

    /**
     * Detaches the view; unsubscribes from the battery bus unless the instance is retained
     *
     * @param retainInstance keep instance or not
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (!retainInstance) {
            unsubscribe();
        }
    }

    /**
     * Can be called repeatedly: a null or already ended subscription is skipped, and the field is
     * cleared either way.
     */
    protected void unsubscribe(){
        if(subscription != null && ! subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        subscription = null;
    }
}
