/*
 * Describes one device fitted to a bike: an integer device value, part number, firmware string,
 * integer coding and an integer status. Jackson binds each field to its JSON key.
 */
package es.sytara.bisite.tallazo.ebm_api.models.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public final class DeviceDetailResponse implements Serializable {


    private static final long serialVersionUID = 1L;

    @JsonProperty("device")
    private Integer device;

    @JsonProperty("part_number")
    private String partNumber;

    @JsonProperty("firmware")
    private String firmware;

    @JsonProperty("coding")
    private Integer coding;

    /**
     * The Java name bibeDeviceStatus does not match the key bike_device_status; the annotation
     * decides the key, so renaming the field or accessors leaves the JSON unchanged.
     */
    @JsonProperty("bike_device_status")
    private Integer bibeDeviceStatus;

    public Integer getBibeDeviceStatus() {
        return bibeDeviceStatus;
    }

    public void setBibeDeviceStatus(Integer bibeDeviceStatus) {
        this.bibeDeviceStatus = bibeDeviceStatus;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public Integer getDevice() {
        return device;
    }

    public void setDevice(Integer device) {
        this.device = device;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public Integer getCoding() {
        return coding;
    }

    public void setCoding(Integer coding) {
        this.coding = coding;
    }
}
