/*
 * Feeds the engineering fragment from four shared models. Each model's event bus triggers a
 * re-read of that model's getters, and the view is updated on the main thread. Battery events
 * refresh the battery section, engine events refresh the motor section, and odometer or bike
 * events refresh the summary. initSubscriptions first calls the base release, then subscribes and
 * pushes the current values once, so the fields are filled before any event arrives.
 * requestVinNumber only posts a request to the bus and does not wait for a reply.
 */
package es.sytara.bisite.tallazo.ui.activities.engineeringmode;

import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BatteryModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.EngineModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.OdometerModel;
import es.sytara.bisite.tallazo.ebm_protocol.event.SendEbikeMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.VinNumberRequestMessage;
import es.sytara.bisite.tallazo.ui.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EngineeringFragmentPresenter extends BasePresenter<IEngineeringFragmentView> {

    /**
     * All five dependencies are final and are set once by the constructor.
     */
    private final BatteryModel batteryModel;
    private final EngineModel engineModel;
    private final BikeModel bikeModel;
    private final OdometerModel odometerModel;
    private final GenericRxBus genericRxBus;

    public EngineeringFragmentPresenter(BatteryModel batteryModel,
                                        EngineModel engineModel,
                                        BikeModel bikeModel,
                                        OdometerModel odometerModel, GenericRxBus genericRxBus) {
        this.batteryModel = batteryModel;
        this.engineModel = engineModel;
        this.bikeModel = bikeModel;
        this.odometerModel= odometerModel;
        this.genericRxBus = genericRxBus;
    }


    @Override
    public void init() {
        // Subscribes and pushes the initial values; the attached check that follows has an empty
        // body.
        initSubscriptions();
        if (isViewAttached()) {
        }
    }



    public void initSubscriptions() {
        // Runs before any new subscription is added to the shared subscriptions collection.
        super.releaseSubscription();

        subscriptions.add(batteryModel.getBatteryModelBus()
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureLatest()
                .subscribe(new Action1< BatteryModel.BatteryModelEvents>() {
                    @Override
                    public void call(BatteryModel.BatteryModelEvents batteryModelEvents) {

                        // Events arriving while no view is attached are ignored. The event value
                        // is not read, because the handler re-reads every battery value from the
                        // model.
                        if (isViewAttached()) {

                            setBatteryValues();
                        }
                    }
                }, onError));

        subscriptions.add(engineModel.getEngineModelBus()
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1< EngineModel.EngineModelEvents>() {
                    @Override
                    public void call(EngineModel.EngineModelEvents engineModelEvents) {

                        if (isViewAttached()) {

                            setMotorValues();
                        }
                    }
                }, onError));


        subscriptions.add(odometerModel.getOdometerModelBus()
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1< OdometerModel.OdometerModelEvents>() {
                    @Override
                    public void call(OdometerModel.OdometerModelEvents odometerModelEvents) {

                        if (isViewAttached()) {

                            setSummaryValues();
                        }
                    }
                }, onError));

        // Bike events also refresh the summary, since the identifier and VIN come from the bike
        // model.
        subscriptions.add(bikeModel.getBikeModelBus()
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1< BikeModel.BikeModelEvents>() {
                    @Override
                    public void call(BikeModel.BikeModelEvents bikeModelEvents) {

                        if (isViewAttached()) {

                            setSummaryValues();

                        }
                    }
                }, onError));
        // Pushes the current model values right away, so the screen does not stay empty until the
        // first event.
        setSummaryValues();
        setBatteryValues();
        setMotorValues();

    }
    public void setBatteryValues()
    {
        // Each setter checks the view itself, so the direct calls from initSubscriptions do
        // nothing when no view is attached.
        if (isViewAttached()) {
            getView().setBattery(batteryModel.getBatteryVoltageVolts(),
                    batteryModel.getBatteryTemperatureCelsius(),
                    batteryModel.getBatteryChargePercentage(),
                    batteryModel.getBatteryCurrentCapacityWatts(),
                    batteryModel.getBatteryAmperage(),
                    batteryModel.getBatteryCapacityWatts());
        }

    }
    public void setSummaryValues()
    {
        if (isViewAttached()) {
            // Speed comes from the engine model and range from the battery model. Their changes
            // reach the summary only when an odometer or bike event fires, or when init runs.
            getView().setSummary(engineModel.getInstantSpeedKmH(),batteryModel.getRemainingDistanceInMeters(),
                    odometerModel.getBikeOdometry(), bikeModel.getMac(),bikeModel.geteSNComplete());
        }

    }
    public void setMotorValues()
    {
        if (isViewAttached()) {
            getView().setMotorData(engineModel.getInstantCadendePedals(),
                    engineModel.getTorque(),
                    engineModel.getEngineTemperatureCelsius(),
                    engineModel.getInstantAmperage(),
                    engineModel.getMaxAmperage());
        }

    }


    public void requestVinNumber() {
        // The reply is not handled here. The VIN field changes only when a later summary refresh
        // reads a new value from bikeModel.
        genericRxBus.post(new SendEbikeMessage(new VinNumberRequestMessage()));

    }
}
