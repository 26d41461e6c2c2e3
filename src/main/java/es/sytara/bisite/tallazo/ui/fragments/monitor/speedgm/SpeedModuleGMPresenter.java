/*
 * Feeds the speed screen from five shared models. It pushes the current speed once, then
 * subscribes to the route, odometer, bike, engine and battery buses and turns relevant events into
 * view calls. Every subscription subscribes on the io scheduler, keeps only the latest event under
 * backpressure and delivers on the Android main thread, so view methods run on the UI thread. All
 * subscriptions go into the inherited subscriptions collection, and each handler checks that a
 * view is attached before using it. The first speed is shown only if the view is attached when
 * init runs.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.speedgm;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BatteryModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.EngineModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.OdometerModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.RouteModel;
import es.sytara.bisite.tallazo.ui.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SpeedModuleGMPresenter extends BasePresenter<ISpeedGMModuleView>
        implements MvpPresenter<ISpeedGMModuleView> {


    private final OdometerModel odometerModel;
    private final BikeModel bikeModel;
    private final EngineModel engineModel;
    private final BatteryModel batteryModel;
    private final RouteModel routeModel;

    /**
     * Shared error handler: it only prints the stack trace. In RxJava an error ends the
     * subscription that received it, so that bus stops updating the view.
     */
    Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();

        }
    };

    /**
     * The models come from the caller; the fragment passes the shared singletons.
     */
    public SpeedModuleGMPresenter(OdometerModel odometerModel,
                                  BikeModel bikeModel,
                                  EngineModel engineModel,
                                  BatteryModel batteryModel,
                                  RouteModel routeModel) {
        this.odometerModel = odometerModel;
        this.bikeModel = bikeModel;
        this.engineModel = engineModel;
        this.batteryModel = batteryModel;
        this.routeModel = routeModel;
    }


    @Override
    public void init() {

        // Shows the speed already known before any event arrives, or 0 when there is none yet.
        if (isViewAttached()){

            Float speed =  odometerModel.getSpeed();
            if (speed != null)
                getView().setCurrenSpeed(speed);
            else
                getView().setCurrenSpeed(0f);
        }



        // Subscribe to recorded activity
        subscriptions.add(routeModel.getRouteModelBus().subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RouteModel.RouteModelEvents>() {
                    // Events carry no payload; the handler reads the current value back from
                    // routeModel.
                    @Override
                    public void call(RouteModel.RouteModelEvents event) {


                        // Only STATE events matter here, and a null state is skipped, leaving the
                        // last recording text in place.
                        if (event.equals(RouteModel.RouteModelEvents.STATE))
                        {

                            // The attach check is made on each event because subscriptions stay
                            // live independently of the view.
                            if (isViewAttached())
                            {
                                if (routeModel.getState() != null)
                                    getView().setRecordingActivity(routeModel.getState());
                            }


                        }




                    }
                }, onError));




        // Subscribe to odometer
        subscriptions.add(odometerModel.getOdometerModelBus().subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OdometerModel.OdometerModelEvents>() {
                    @Override
                    public void call(OdometerModel.OdometerModelEvents event) {

                        // A null speed is skipped, so the display keeps its previous value.
                        if (event.equals(OdometerModel.OdometerModelEvents.SPEED))
                        {

                            if (odometerModel.getSpeed() != null && isViewAttached())
                                getView().setCurrenSpeed(odometerModel.getSpeed());

                        }

                    }
                }, onError));



        // Subscribe to bike
        subscriptions.add(bikeModel.getBikeModelBus().subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<BikeModel.BikeModelEvents, Boolean>() {
                    @Override
                    public Boolean call(BikeModel.BikeModelEvents bikeModelEvents) {

                        // Only connect and disconnect changes pass; every other bike event is
                        // dropped before the subscriber.
                        if (bikeModelEvents.equals(BikeModel.BikeModelEvents.CHANGE_STATE_TO_DISCONNECTED) )
                            return true;
                        else if (bikeModelEvents.equals(BikeModel.BikeModelEvents.CHANGE_STATE_TO_CONNECTED))
                            return true;
                        else
                            return false;
                    }
                })
                .subscribe(new Action1<BikeModel.BikeModelEvents>() {
                    @Override
                    public void call(BikeModel.BikeModelEvents event) {

                        if (event.equals(BikeModel.BikeModelEvents.CHANGE_STATE_TO_DISCONNECTED))
                        {
                            // Disconnect zeroes the speed and shows the bluetooth icon as disconnected.
                            if (isViewAttached())
                            {
                                getView().setCurrenSpeed(0f);
                                getView().setBluetoothState(false);
                            }
                        }
                        else
                        {
                            if (isViewAttached())
                            {
                                // A connected event is checked against the bike's current state,
                                // so the icon follows that state rather than the event alone.
                                if (bikeModel.getState().equals(BikeModel.STATE_CONNECTED))
                                    getView().setBluetoothState(true);
                                else
                                    getView().setBluetoothState(false);

                            }


                        }



                    }
                }, onError));



        // Subscribe to engine
        subscriptions.add(engineModel.getEngineModelBus().subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EngineModel.EngineModelEvents>() {
                               @Override
                               public void call(EngineModel.EngineModelEvents event) {


                                   // Assist level changes go straight to the view; NEW_DATA events
                                   // drive the motor power bar.
                                   if (event.equals(EngineModel.EngineModelEvents.ASSIST_LEVEL))
                                   {
                                       if (isViewAttached())
                                           getView().setCurrentAssistLevel(engineModel.getAssistLevel());
                                   }
                                   else if (event.equals(EngineModel.EngineModelEvents.NEW_DATA)) {

                                       if (isViewAttached()) {
                                           // Both values are read from the model when the event
                                           // arrives, not carried by the event.
                                           Float torque = engineModel.getTorque();
                                           Float maxTorque = engineModel.getMaxTorque();
                                           if (torque != null && maxTorque !=null)
                                           {
                                               // Torque is clamped to 0..100 before being divided
                                               // by maxTorque, and the int cast truncates: torque
                                               // 30 with maxTorque 60 gives 50. Torque 150 with
                                               // maxTorque 200 is clamped to 100 and also gives 50.
                                               torque = torque > 100 ?  100 : torque ;
                                               torque = torque < 0 ?  0 : torque ;
                                               getView().setPowerMotorPercentage((int) (torque * 100 /maxTorque));
                                           }
                                           else
                                           {
                                               // A missing torque or maximum shows 0 percent.
                                               getView().setPowerMotorPercentage(0);
                                           }


                                       }
                                   }

                               }
                           }
                 , onError));



        // Subscribe to battery
        subscriptions.add(batteryModel.getBatteryModelBus().subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BatteryModel.BatteryModelEvents>() {
                               @Override
                               public void call(BatteryModel.BatteryModelEvents event) {

                                   // Only charge percentage events update the battery display.
                                   if (event.equals(BatteryModel.BatteryModelEvents.BATTERY_CHARGE_PERCENTAGE))
                                   {
                                       if (isViewAttached())
                                           getView().setBattery(batteryModel.getBatteryChargePercentage().intValue());
                                   }


                               }

                           }
                        , onError));



    }

    @Override
    public void attachView(ISpeedGMModuleView view) {
        // Adds nothing to BasePresenter's attach; init is what starts the subscriptions.
        super.attachView(view);
    }
}
