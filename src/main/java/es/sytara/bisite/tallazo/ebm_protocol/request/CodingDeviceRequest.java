/*
 * Mutable holder for a VIN, a device number, a serial and a coding string. It has a no-argument
 * constructor, an all-fields constructor, and one getter and setter for each field; nothing is
 * validated or copied.
 */
package es.sytara.bisite.tallazo.ebm_protocol.request;

public class CodingDeviceRequest {

    private String vin;
    /**
     * The device is a boxed Integer, so it can be null. After the no-argument constructor, all
     * four fields stay null until their setters run.
     */
    private Integer device;
    private String serial;
    private String coding;

    public CodingDeviceRequest() {
    }

    public CodingDeviceRequest(String vin, Integer device, String serial, String coding) {
        this.vin = vin;
        this.device = device;
        this.serial = serial;
        this.coding = coding;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public Integer getDevice() {
        return device;
    }

    public void setDevice(Integer device) {
        this.device = device;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getCoding() {
        return coding;
    }

    public void setCoding(String coding) {
        this.coding = coding;
    }
}
