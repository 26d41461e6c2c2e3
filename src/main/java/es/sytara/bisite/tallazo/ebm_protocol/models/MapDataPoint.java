/*
 * Holds one point of a configuration map: a speed in km/h paired with a power percentage. Both are
 * mutable ints with no range check. ConfigurationMapsMessageParser fills them from unsigned bytes,
 * so the values it produces lie in 0..254.
 */
package es.sytara.bisite.tallazo.ebm_protocol.models;

public final class MapDataPoint {

    private int speedValueInKmH;
    private int powerValueInPercentage;

    public MapDataPoint(int speedValueInKmH, int powerValueInPercentage) {
        this.speedValueInKmH = speedValueInKmH;
        this.powerValueInPercentage = powerValueInPercentage;
    }

    public int getSpeedValueInKmH() {
        return speedValueInKmH;
    }

    public void setSpeedValueInKmH(int speedValueInKmH) {
        this.speedValueInKmH = speedValueInKmH;
    }

    public int getPowerValueInPercentage() {
        return powerValueInPercentage;
    }

    public void setPowerValueInPercentage(int powerValueInPercentage) {
        this.powerValueInPercentage = powerValueInPercentage;
    }
}
