/*
 * Uploads two readings of a bike, its nominal battery capacity and its odometry, each once it has
 * been announced on its model's event bus. buildUseCaseObservable runs waitAndSendCapacity and
 * then waitAndSendOdometer, so the result emits up to two Booleans in that order, one per upload.
 * Each step waits for the first matching event, builds a parameter map keyed by the bike part
 * number, posts it with BicycleService.deviceAdd and maps the response code. Failures are turned
 * into false at two levels, so neither step ends the combined observable with onError.
 */
package es.sytara.bisite.tallazo.interactors.devices;

import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_api.services.BicycleService;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BatteryModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.OdometerModel;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UpdateBikeInteract extends BaseInteract<Boolean,String> {

    private BatteryModel batteryModel;
    private OdometerModel odometerModel;
    private BicycleService bicycleService;

     public UpdateBikeInteract(BicycleService bicycleService, BatteryModel batteryModel,
                               OdometerModel odometerModel,
                               ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.bicycleService = bicycleService;
        this.batteryModel = batteryModel;
        this.odometerModel = odometerModel;
    }

    @Override
    protected Observable<Boolean> buildUseCaseObservable(final String bikePartNumber) {

        // concatWith subscribes to the odometer step only after the capacity step completes. If no
        // capacity event ever arrives, odometry is never sent, and an odometry event published
        // earlier is seen only if the bus replays it. Both subscription and delivery then run on
        // RxJava's io scheduler.
        return waitAndSendCapacity(bikePartNumber).concatWith(waitAndSendOdometer(bikePartNumber))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());

    }

    /**
     * Waits for the first ODOMETRY event on the odometer bus, then reports the odometer's reading
     * as it stands at that moment.
     */
    private Observable<Boolean> waitAndSendOdometer(final String bikePartNumber) {

        // take(1) after the filter ends the bus subscription at the first match, so each
        // subscription makes at most one upload. The trailing onErrorResumeNext also turns errors
        // from the bus, or from building the parameters, into false.
        return odometerModel.getOdometerModelBus().asObservable()
                .filter(new Func1<OdometerModel.OdometerModelEvents, Boolean>() {
                    @Override
                    public Boolean call(OdometerModel.OdometerModelEvents odometerModelEvents) {
                        return odometerModelEvents.equals(OdometerModel.OdometerModelEvents.ODOMETRY) ? Boolean.TRUE :
                                        Boolean.FALSE;

                    }
                })
                .take(1)
                .flatMap(new Func1<OdometerModel.OdometerModelEvents, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(OdometerModel.OdometerModelEvents odometerModelEvents) {

                        HashMap<String, Object> params = new HashMap<>();
                        params.put("bike_part_number", bikePartNumber);
                        // When no reading is available, -1 is sent. The conditional mixes double
                        // and int, so it yields the double -1.0, boxed as a Double.
                        params.put("odometry",
                                odometerModel.getBikeOdometry() != null ?
                                odometerModel.getBikeOdometry().doubleValue() : -1);

                        // The inner onErrorResumeNext replaces a failed call or a rejected code
                        // with false, so this step still completes normally.
                        return bicycleService.deviceAdd(params)
                                .flatMap(new Func1<JacksonResponse<Map<String, String>>, Observable<Boolean>>() {
                                    @Override
                                    public Observable<Boolean> call(JacksonResponse<Map<String, String>> mapJacksonResponse) {

                                        Observable<Boolean> result;

                                        // Only 8001 counts as success. Code 8002 and every other
                                        // code become errors whose messages the handler that
                                        // follows discards.
                                        switch (mapJacksonResponse.getCode()) {
                                            case 8001:
                                                result = Observable.just(true);
                                                break;
                                            case 8002:
                                                result = Observable.error(new Exception("ADD BikeDevice: Parameters are not valid"));
                                                break;
                                            default:
                                                // Error Generic
                                                result = Observable.error(new Exception("ADD BikeDevice: error:" + mapJacksonResponse.getCode()));
                                                break;

                                        }

                                        return result;
                                    }
                                })
                                .onErrorResumeNext(Observable.just(Boolean.FALSE));
                    }
                })
                .onErrorResumeNext(Observable.just(Boolean.FALSE));

    }

    /**
     * Mirrors waitAndSendOdometer for the BATTERY_CAPACITY event on the battery bus. Because it
     * runs first, it must complete before the odometer step begins.
     */
    private Observable<Boolean> waitAndSendCapacity(final String bikePartNumber) {

        // Both onErrorResumeNext handlers in this chain end the step with false instead of an
        // error. This matters because an error would cancel the odometer step concatenated after
        // it.
        return batteryModel.getBatteryModelBus().asObservable()
                .filter(new Func1<BatteryModel.BatteryModelEvents, Boolean>() {
                    @Override
                    public Boolean call(BatteryModel.BatteryModelEvents batteryModelEvents) {
                        return batteryModelEvents.equals(BatteryModel.BatteryModelEvents.BATTERY_CAPACITY) ? Boolean.TRUE :
                                Boolean.FALSE;

                    }
                })
                .take(1)
                .flatMap(new Func1<BatteryModel.BatteryModelEvents, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(BatteryModel.BatteryModelEvents batteryModelEvents) {

                        HashMap<String, Object> params = new HashMap<>();
                        params.put("bike_part_number", bikePartNumber);
                        // With no capacity known, the conditional mixes float and int, so -1 is
                        // sent as the float -1.0f.
                        params.put("nominal_capacity",
                                batteryModel.getBatteryCapacityWatts() != null ?
                                batteryModel.getBatteryCapacityWatts().floatValue() : -1);

                        return bicycleService.deviceAdd(params)
                                .flatMap(new Func1<JacksonResponse<Map<String, String>>, Observable<Boolean>>() {
                                    @Override
                                    public Observable<Boolean> call(JacksonResponse<Map<String, String>> mapJacksonResponse) {

                                        Observable<Boolean> result;

                                        switch (mapJacksonResponse.getCode()) {
                                            case 8001:
                                                result = Observable.just(true);
                                                break;
                                            case 8002:
                                                result = Observable.error(new Exception("ADD BikeDevice: Parameters are not valid"));
                                                break;
                                            default:
                                                // Error Generic
                                                result = Observable.error(new Exception("ADD BikeDevice: error:" + mapJacksonResponse.getCode()));
                                                break;

                                        }

                                        return result;
                                    }
                                })
                                .onErrorResumeNext(Observable.just(Boolean.FALSE));
                    }
                })
                .onErrorResumeNext(Observable.just(Boolean.FALSE));

    }

}
