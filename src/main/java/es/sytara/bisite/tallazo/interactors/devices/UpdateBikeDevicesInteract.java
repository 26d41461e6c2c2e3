/*
 * Sends the firmware versions of a bike's devices to the backend and reports whether the backend
 * accepted them. The list given to buildUseCaseObservable is first folded into one
 * UpdateBikeDevicesRequest. That request is sent through BicycleService.updateBikeDevices under
 * the identifier taken from BikeModel, and the response code is mapped to a Boolean. The
 * constructor is private, so instances come only from getInstance. Transport errors are not caught
 * here and reach the subscriber as onError.
 */
package es.sytara.bisite.tallazo.interactors.devices;

import es.sytara.bisite.tallazo.ebm_api.models.requests.UpdateBikeDevicesRequest;
import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_api.services.BicycleService;
import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;
import es.sytara.bisite.tallazo.models.bike.BikeDevice;
import es.sytara.bisite.tallazo.network.EbmApiFactory;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * This class is an implementation of {@link BaseInteract} responsible for updating the bike devices
 * to the backend.
 */
public final class UpdateBikeDevicesInteract extends BaseInteract<Boolean, List<BikeDevice>> {

    private final BicycleService bicycleService;
    private final BikeModel bikeModel;

    /**
     * Held as an Integer so that equals compares it by value with the boxed response code. Using
     * == would compare references, which is unreliable for a value such as 3019 that lies outside
     * the small-integer cache.
     */
    private final Integer DEVICES_SUCCESSFULLY_UPDATED = 3019;

    private UpdateBikeDevicesInteract(final ThreadExecutor threadExecutor, final PostExecutionThread postExecutionThread,
                                      final BicycleService bicycleService, final BikeModel bikeModel) {
        super(threadExecutor, postExecutionThread);
        this.bicycleService = bicycleService;
        this.bikeModel = bikeModel;
    }

    /**
     * Each device's firmware goes into the request field for its type. With two devices of one
     * type, the later one wins; types outside the four cases are skipped; an empty list yields a
     * request with no field set. Each device needs a non-null type, because switching on a null
     * enum throws NullPointerException.
     */
    private UpdateBikeDevicesRequest mapToUpdateBikeDevicesRequest(List<BikeDevice> bikeDevices) {
        UpdateBikeDevicesRequest updateBikeDevicesRequest = new UpdateBikeDevicesRequest();

        for (BikeDevice bikeDevice : bikeDevices) {

            switch (bikeDevice.getDeviceType()) {
                case BATTERY:
                    updateBikeDevicesRequest.setBattery(bikeDevice.getFirmware());
                    break;
                case DISPLAY:
                    updateBikeDevicesRequest.setDisplay(bikeDevice.getFirmware());
                    break;
                case JOYSTICK:
                    updateBikeDevicesRequest.setJoystick(bikeDevice.getFirmware());
                    break;
                case CONTROLLER:
                    updateBikeDevicesRequest.setController(bikeDevice.getFirmware());
                    break;
                default:
                    break;
            }
        }

        return updateBikeDevicesRequest;
    }

    @Override
    protected Observable<Boolean> buildUseCaseObservable(List<BikeDevice> bikeDevices) {

        UpdateBikeDevicesRequest updateBikeDevicesRequest = mapToUpdateBikeDevicesRequest(bikeDevices);

        // The identifier is read from BikeModel when the observable is built, not when the
        // interactor is created.
        return bicycleService.updateBikeDevices(bikeModel.geteSNComplete(), updateBikeDevicesRequest)
                .map(new Func1<JacksonResponse<Map<String, String>>, Boolean>() {
                    @Override
                    public Boolean call(JacksonResponse<Map<String, String>> mapJacksonResponse) {
                        // Any code other than 3019 gives false rather than an error.
                        return mapJacksonResponse.getCode().equals(DEVICES_SUCCESSFULLY_UPDATED);
                    }
                });

    }

    /**
     * Each call builds a new interactor from the objects returned by the other getInstance
     * factories.
     */
    public static UpdateBikeDevicesInteract getInstance() {
        BicycleService bicycleService = EbmApiFactory.getInstance().getBicycleService();
        ThreadExecutor threadExecutor = JobExecutor.getInstance();
        PostExecutionThread postExecutionThread = UIThread.getInstance();
        BikeModel bikeModel = BikeModel.getInstance();

        return new UpdateBikeDevicesInteract(threadExecutor, postExecutionThread, bicycleService, bikeModel);
    }
}
