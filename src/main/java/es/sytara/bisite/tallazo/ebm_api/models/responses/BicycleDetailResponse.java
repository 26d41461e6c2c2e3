/*
 * Holds one bicycle's detail as Jackson reads it from JSON: brand and model strings, a manufacture
 * date kept as text, four integer counters and a status. Each private field is bound to the
 * snake_case key on its annotation, and ignoreUnknown makes Jackson skip any other key in the
 * payload. The nested bicycle_status value is turned into a BikeStatusResponse through that enum's
 * code-based creator, so an unlisted code becomes UNKNOWN instead of failing the read.
 */
package es.sytara.bisite.tallazo.ebm_api.models.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class BicycleDetailResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("brand_logo")
    private String brandLogo;

    @JsonProperty("brand_name")
    private String brandName;

    @JsonProperty("model_picture")
    private String modelPicture;

    @JsonProperty("model_name")
    private String modelName;

    /**
     * The date stays a plain String and is never parsed here, so its format is whatever the JSON
     * sends.
     */
    @JsonProperty("manufacture_date")
    private String manufactureDate;

    /**
     * The counters are boxed Integer, so a missing or null key leaves null rather than zero;
     * unboxing one for arithmetic without a null check throws NullPointerException.
     */
    @JsonProperty("total_meters")
    private Integer totalMeters;

    @JsonProperty("total_time")
    private Integer totalTime;

    @JsonProperty("watts_consumed")
    private Integer wattsConsumed;

    @JsonProperty("battery_life")
    private Integer batteryLife;

    /**
     * The key bicycle_status on the field names the whole status property, so getStatus and
     * setStatus are read and written under that key too.
     */
    @JsonProperty("bicycle_status")
    private BikeStatusResponse status;

    public String getManufactureDate() {
        return manufactureDate;
    }

    public void setManufactureDate(String manufactureDate) {
        this.manufactureDate = manufactureDate;
    }

    public BikeStatusResponse getStatus() {
        return status;
    }

    public void setStatus(BikeStatusResponse status) {
        this.status = status;
    }

    public String getModelPicture() {
        return modelPicture;
    }

    public void setModelPicture(String modelPicture) {
        this.modelPicture = modelPicture;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public Integer getTotalMeters() {
        return totalMeters;
    }

    public void setTotalMeters(Integer totalMeters) {
        this.totalMeters = totalMeters;
    }

    public Integer getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(Integer totalTime) {
        this.totalTime = totalTime;
    }

    public Integer getWattsConsumed() {
        return wattsConsumed;
    }

    public void setWattsConsumed(Integer wattsConsumed) {
        this.wattsConsumed = wattsConsumed;
    }

    public Integer getBatteryLife() {
        return batteryLife;
    }

    public void setBatteryLife(Integer batteryLife) {
        this.batteryLife = batteryLife;
    }
}
