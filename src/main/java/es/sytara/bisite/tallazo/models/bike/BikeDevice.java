/*
 * Serializable record of one device reported by the diagnosis protocol: its type, name, part
 * number, status, firmware, coding, link flag and VIN. Equality and hashing look only at the
 * device type, so two records of the same type compare equal whatever their other fields hold, and
 * a hash set or map keyed by these records keeps at most one entry per type.
 */
package es.sytara.bisite.tallazo.models.bike;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;

import java.io.Serializable;

public class BikeDevice implements Serializable{

    private TallazoProtocol.DiagnosisDevice deviceType;
    private String deviceName;
    private String part_number;
    private TallazoProtocol.EBMStatus status;
    private String firmware;
    private String coding;
    private Boolean linked;
    private String vinNumber;

    /**
     * Fills in empty strings, linked false and status UNKNOW, but leaves deviceType null; all
     * records built this way compare equal to each other and hash to 0.
     */
    public BikeDevice() {
        vinNumber = "";
        firmware = "";
        linked = false;
        coding = "";
        status = TallazoProtocol.EBMStatus.UNKNOW;
        part_number = "";
        deviceName = "";
    }
    /**
     * Stores each argument as given, nulls included; none of the defaults of the no-argument
     * constructor are applied.
     */
    public BikeDevice(TallazoProtocol.DiagnosisDevice deviceType, String deviceName, String part_number, TallazoProtocol.EBMStatus status, String firmware, String coding, Boolean linked, String vinNumber) {
        this.deviceType = deviceType;
        this.deviceName = deviceName;
        this.part_number = part_number;
        this.status = status;
        this.firmware = firmware;
        this.coding = coding;
        this.linked = linked;
        this.vinNumber = vinNumber;
    }

    public TallazoProtocol.DiagnosisDevice getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(TallazoProtocol.DiagnosisDevice deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPart_number() {
        return part_number;
    }

    public void setPart_number(String part_number) {
        this.part_number = part_number;
    }

    public TallazoProtocol.EBMStatus getStatus() {
        return status;
    }

    public void setStatus(TallazoProtocol.EBMStatus status) {
        this.status = status;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public String getCoding() {
        return coding;
    }

    public void setCoding(String coding) {
        this.coding = coding;
    }

    public Boolean getLinked() {
        return linked;
    }

    public void setLinked(Boolean linked) {
        this.linked = linked;
    }

    @Override
    public boolean equals(Object o) {
         //reference matches
        boolean ret = this == o;

        // Any other object passes only when it has exactly the same runtime class, so an instance
        // of a subclass never equals a plain BikeDevice.
        ret = ret || (o != null && getClass() == o.getClass());

        if(ret){
            BikeDevice bikeDevice = (BikeDevice) o;
             // Enum constants compare by reference; this overwrites the earlier true, which for
             // the same object gives true again since its type matches itself.
             ret = (deviceType == bikeDevice.deviceType);
        }
        return ret;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null type hashes to 0, so two records with null types share a hash as
        // they must.
        return deviceType != null ? deviceType.hashCode() : 0;
    }

    public String getVinNumber() {
        return vinNumber;
    }

    public void setVinNumber(String vinNumber) {
        this.vinNumber = vinNumber;
    }

    @Override
    public String toString() {
        // Debug text listing all eight fields, with the string fields wrapped in single quotes.
        return "BikeDevice{" +
                "deviceType=" + deviceType +
                ", deviceName='" + deviceName + '\'' +
                ", part_number='" + part_number + '\'' +
                ", status=" + status +
                ", firmware='" + firmware + '\'' +
                ", coding='" + coding + '\'' +
                ", linked=" + linked +
                ", vinNumber='" + vinNumber + '\'' +
                '}';
    }
}
