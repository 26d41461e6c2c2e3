/*
 * Holds a mobile phone's model, brand, device id and carrier, bound by Jackson to the keys model,
 * brand, device_id and carrier.
 */
package es.sytara.bisite.tallazo.ebm_api.models.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public final class MobileUpdateResponse implements Serializable {
    /**
     * The short keys model and brand fill mobileDeviceModel and mobileDeviceBrand, so the JSON and
     * Java names differ.
     */
    @JsonProperty("model")
    private String mobileDeviceModel;

    @JsonProperty("brand")
    private String mobileDeviceBrand;

    @JsonProperty("device_id")
    private String deviceId;

    @JsonProperty("carrier")
    private String carrier;

    /**
     * The public no-argument constructor lets Jackson create an empty instance before it fills the
     * fields.
     */
    public MobileUpdateResponse() {
    }

    public String getMobileDeviceModel() {
        return mobileDeviceModel;
    }

    public void setMobileDeviceModel(String mobileDeviceModel) {
        this.mobileDeviceModel = mobileDeviceModel;
    }

    public String getMobileDeviceBrand() {
        return mobileDeviceBrand;
    }

    public void setMobileDeviceBrand(String mobileDeviceBrand) {
        this.mobileDeviceBrand = mobileDeviceBrand;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }
}
