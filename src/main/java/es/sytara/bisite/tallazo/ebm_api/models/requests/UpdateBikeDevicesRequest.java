package es.sytara.bisite.tallazo.ebm_api.models.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Firmware version of each bike device, sent as the JSON body of
 * "bike/devices/update/{partNumber}". A device the bike did not report stays null.
 */
public final class UpdateBikeDevicesRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("battery")
    private String battery;

    @JsonProperty("controller")
    private String controller;

    @JsonProperty("display")
    private String display;

    @JsonProperty("joystick")
    private String joystick;

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public void setController(String controller) {
        this.controller = controller;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setJoystick(String joystick) {
        this.joystick = joystick;
    }
}
