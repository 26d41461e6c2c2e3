/*
 * Reports a device's parking state along with its ICCID and part number. Jackson binds
 * parking_status to the nested ParkingStatusEnum.
 */
package es.sytara.bisite.tallazo.ebm_api.models.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public final class ParkingStatusResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("iccid")
    private String iccid;

    @JsonProperty("part_number")
    private String partNumber;

    @JsonProperty("parking_status")
    private ParkingStatusEnum status;

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public ParkingStatusEnum getStatus() {
        return status;
    }

    public void setStatus(ParkingStatusEnum status) {
        this.status = status;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    /**
     * Has no custom creator, so by default Jackson matches parking_status against these exact
     * constant names.
     */
    public enum ParkingStatusEnum {
        ACTIVATED, IN_PROGRESS, DEACTIVATED
    }
}
