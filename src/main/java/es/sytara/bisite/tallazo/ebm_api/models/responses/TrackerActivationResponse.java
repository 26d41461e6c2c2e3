/*
 * Carries one tracker's identifiers and current status values as read from JSON, with unknown keys
 * ignored. Jackson reads the status enums in two ways: status_sim goes through
 * StatusSimEnum.fromCode, which turns a 1-based code into a constant, while the GPS and ACC
 * statuses use Jackson's default enum handling. Instances can also be built directly with the full
 * constructor, and toString lists every field on one line.
 */
package es.sytara.bisite.tallazo.ebm_api.models.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties( ignoreUnknown = true )
public class TrackerActivationResponse implements Serializable {

    /**
     * Serialization stream version; changing it stops instances stored with the old value from
     * being read back.
     */
    private static final long serialVersionUID = 1L;

    /*----------------------------- hardware tracker data ---------------------------------------------------------*/
    @JsonProperty(value = "id_tracker")
    private Long id;                        //I.D. in db server
    @JsonProperty(value = "imsi")
    private String imsi;                    //I.D. in sim card, random, server random divided by tech
    @JsonProperty(value = "iccid")
    private String iccid;                   //I.D. in sim card, random group
    @JsonProperty(value = "imei")
    private String imei;                    //I.D. in tracker, fixed (in the board)
    /**
     * Read with Jackson's default enum handling, because StatusGpsEnum has no creator method; the
     * same holds for StatusAccEnum below.
     */
    @JsonProperty(value = "status_gps")
    private StatusGpsEnum gpsStatus;                //Current gps in the tracker (Access to info and control of tracker)
    @JsonProperty(value = "status_acc")
    private StatusAccEnum statusAcc;                //Current acc status in the tracker
    @JsonProperty(value = "power_mode")
    private PowerModeEnum powerModeStatus;          //Current power mode
    /**
     * status_sim is read through StatusSimEnum.fromCode, which indexes values() with code - 1: 1
     * gives INACTIVE and 8 gives INACTIVE_DEPRECATED, while 0 or 9 throws
     * ArrayIndexOutOfBoundsException and fails the read.
     */
    @JsonProperty(value = "status_sim")
    private StatusSimEnum simStatus;                //Current sim status in server

    /**
     * Jackson needs this no-argument constructor to create the object before it fills the
     * annotated fields.
     */
    public TrackerActivationResponse() {
    }

    /**
     * Arguments are stored as given, in parameter order; imsi, iccid and imei are adjacent
     * Strings, so swapping two of them still compiles and goes unnoticed.
     */
    public TrackerActivationResponse(Long id, String imsi, String iccid, String imei, StatusGpsEnum gpsStatus, StatusAccEnum statusAcc, PowerModeEnum powerModeStatus, StatusSimEnum simStatus) {
        this.id = id;
        this.imsi = imsi;
        this.iccid = iccid;
        this.imei = imei;
        this.gpsStatus = gpsStatus;
        this.statusAcc = statusAcc;
        this.powerModeStatus = powerModeStatus;
        this.simStatus = simStatus;
    }

    //----------------------------------------------------GETTER AND SETTER----------------------------------------------------------------------

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public StatusGpsEnum getGpsStatus() {
        return gpsStatus;
    }

    public void setGpsStatus(StatusGpsEnum gpsStatus) {
        this.gpsStatus = gpsStatus;
    }

    public StatusAccEnum getStatusAcc() {
        return statusAcc;
    }

    public void setStatusAcc(StatusAccEnum statusAcc) {
        this.statusAcc = statusAcc;
    }

    public PowerModeEnum getPowerModeStatus() {
        return powerModeStatus;
    }

    public void setPowerModeStatus(PowerModeEnum powerModeStatus) {
        this.powerModeStatus = powerModeStatus;
    }

    public StatusSimEnum getSimStatus() {
        return simStatus;
    }

    public void setSimStatus(StatusSimEnum simStatus) {
        this.simStatus = simStatus;
    }

    @Override
    public String toString() {
        // Prints every field, with the three identifiers in quotes and the enums by constant name;
        // null values print as null.
        return "TrackerActivationResponse{" +
                "id=" + id +
                ", imsi='" + imsi + '\'' +
                ", iccid='" + iccid + '\'' +
                ", imei='" + imei + '\'' +
                ", gpsStatus=" + gpsStatus +
                ", statusAcc=" + statusAcc +
                ", powerModeStatus=" + powerModeStatus +
                ", simStatus=" + simStatus +
                '}';
    }
}
