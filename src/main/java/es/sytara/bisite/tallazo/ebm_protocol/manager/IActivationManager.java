package es.sytara.bisite.tallazo.ebm_protocol.manager;

import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ActivateDevicePassRequest;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.EndActivate;
import es.sytara.bisite.tallazo.ebm_protocol.request.ActivationDeviceRequest;

import rx.Observable;

/**
 * Interface that define the rx Phases whose must be developed for activate a device
 */
public interface IActivationManager {

    /**
     * Starts activation; the Boolean outcome comes through the returned Observable, not a direct
     * return value.
     */
    Observable<Boolean> beginActivate (ActivationDeviceRequest activationDeviceRequest);

    /**
     * Callback for the device's pass request received during activation.
     */
    void onActivateDevicePass(ActivateDevicePassRequest activateDevicePassRequest);

    void onEndActivate(EndActivate endActivate);

}
