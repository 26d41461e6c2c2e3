package es.sytara.bisite.tallazo.ebm_protocol.request;

/**
 * Request handed to IActivationManager.beginActivate to activate a device.
 */
public class ActivationDeviceRequest {
}
