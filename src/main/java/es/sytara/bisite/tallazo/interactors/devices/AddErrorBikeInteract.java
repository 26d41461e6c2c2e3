/*
 * Reports a bike error to the backend and turns the outcome into a single Boolean.
 * buildUseCaseObservable stamps the request with the current time and, when a location is known,
 * its coordinates. It sends both strings of the pair through BicycleService.addNewError and maps
 * the response code to true or false. Every failure ends as false, whether the backend rejects the
 * report or the call itself fails, so subscribers never receive onError from this chain.
 */
package es.sytara.bisite.tallazo.interactors.devices;

import android.support.v4.util.Pair;

import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_api.services.BicycleService;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.GPSDataModel;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class AddErrorBikeInteract extends BaseInteract<Boolean,Pair<String,String>> {

    private final BicycleService bicycleService;
    private final GPSDataModel gpsDataModel;

    public AddErrorBikeInteract(BicycleService bicycleService, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread , GPSDataModel gpsDataModel) {
        super(threadExecutor, postExecutionThread);
        this.bicycleService = bicycleService;
        this.gpsDataModel = gpsDataModel;
    }

    @Override
    protected Observable<Boolean> buildUseCaseObservable(Pair<String,String> registerBikeErrorRequest) {

        // The pattern gives a 24-hour timestamp to the second in the device's default time zone.
        // Building a fresh formatter on each call avoids sharing SimpleDateFormat, which is not
        // thread-safe, across threads.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = formatter.format(new Date());


        // Latitude and longitude are passed as null when there is no current location.
        return bicycleService.addNewError(registerBikeErrorRequest.first, registerBikeErrorRequest.second, formattedDate,
                gpsDataModel.getCurrentLocation() != null ? gpsDataModel.getCurrentLocation().getLatitude() : null,
                gpsDataModel.getCurrentLocation() != null ? gpsDataModel.getCurrentLocation().getLongitude() : null)
                .flatMap(new Func1<JacksonResponse<Map<String, String>>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(JacksonResponse<Map<String, String>> mapJacksonResponse) {

                        Observable<Boolean> result;

                        // Only code 3010 counts as success. Code 3002 and any other code become
                        // errors carrying the code in their message, but the handler below
                        // replaces them with false, so those messages never reach the subscriber.
                        switch (mapJacksonResponse.getCode()) {

                            case 3010:
                                result = Observable.just(Boolean.TRUE);
                                break;
                            case 3002:
                                result = Observable.error(new Exception("ADD Error: Parameters are not valid"));
                                break;
                            default:
                                // Error Generic
                                result = Observable.error(new Exception("ADD Error: error:" + mapJacksonResponse.getCode()));
                                break;

                        }

                        return result;
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Boolean>>() {
                    // Catches both the errors raised above and any failure of the network call
                    // itself, and emits false before completing.
                    @Override
                    public Observable<? extends Boolean> call(Throwable throwable) {
                        return Observable.just(Boolean.FALSE);
                    }
                });
    }

}
