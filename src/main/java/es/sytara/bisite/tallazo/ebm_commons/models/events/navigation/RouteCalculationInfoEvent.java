/*
 * Mutable holder for one route summary: six values already stored as text, plus a float for
 * battery consumed. Either build it empty and fill it through the setters, or pass all seven
 * values to the full constructor. The getters hand back exactly what was stored, with no parsing
 * or units applied.
 */
package es.sytara.bisite.tallazo.ebm_commons.models.events.navigation;

/**
 * Information about the route in execution.
 */
public class RouteCalculationInfoEvent implements INavigationEvents {

    /* Class Atributes */
    String distance;
    /**
     * These fields have package visibility, so classes in this package can read and write them
     * without going through the setters.
     */
    String estimatedTime;
    String autonomy;
    String consumption;
    String emissions;
    String savings;
    float batteryConsumed;

    /**
     * Leaves every String null and batteryConsumed at 0.0f until the setters fill them.
     */
    public RouteCalculationInfoEvent() {
    }

    /**
     * Argument order matters here: the six Strings share one type, so swapping two of them still
     * compiles.
     */
    public RouteCalculationInfoEvent(String distance, String estimatedTime, String autonomy,
            String consumption, String emissions, String savings, float batteryConsumed) {
        this.distance = distance;
        this.estimatedTime = estimatedTime;
        this.autonomy = autonomy;
        this.consumption = consumption;
        this.emissions = emissions;
        this.savings = savings;
        this.batteryConsumed = batteryConsumed;
    }

    public String getDistance() {
        return this.distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getEstimatedTime() {
        return this.estimatedTime;
    }

    public void setEstimatedTime(String estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public String getEmissions() {
        return this.emissions;
    }

    public void setEmissions(String emissions) {
        this.emissions = emissions;
    }

    public String getAutonomy() {
        return this.autonomy;
    }

    public void setAutonomy(String autonomy) {
        this.autonomy = autonomy;
    }

    public String getConsumption() {
        return this.consumption;
    }

    public void setConsumption(String consumption) {
        this.consumption = consumption;
    }

    public String getSavings() {
        return this.savings;
    }

    public void setSavings(String savings) {
        this.savings = savings;
    }

    public float getBatteryConsumed() {
        return this.batteryConsumed;
    }

    public void setBatteryConsumed(float batteryConsumed) {
        this.batteryConsumed = batteryConsumed;
    }
}
