/*
 * Holds a device number and a part number, which Jackson writes under the JSON keys device and
 * part_number; it is also Serializable, with serialVersionUID fixed at 1.
 */
package es.sytara.bisite.tallazo.ebm_api.models.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public final class DeviceRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("device")
    private int device;

    /**
     * The getter and setter keep the underscore so their names match this key.
     */
    @JsonProperty("part_number")
    private String part_number;

    public DeviceRequest(int device, String part_number) {

        this.device = device;

        this.part_number = part_number;

    }

    public int getDevice() {
        return device;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public String getPart_number() {
        return part_number;
    }

    public void setPart_number(String part_number) {
        this.part_number = part_number;
    }
}
