// Stand-in for the Skobbler/Telenav SKMaps SDK: settings of the real-reach (range) area.
package com.skobbler.ngx.map.realreach;

import com.skobbler.ngx.SKCoordinate;
import com.skobbler.ngx.routing.SKRouteSettings;

public class SKRealReachSettings {

    public enum SKRealReachMeasurementUnit { METER }

    public enum SKRealReachVehicleType { BICYCLE }

    private SKCoordinate location;
    private int range;

    public SKCoordinate getLocation() {
        return location;
    }

    public void setLocation(SKCoordinate location) {
        this.location = location;
    }

    public int getRange() {
        return range;
    }

    /** Range in the measurement unit (metres). */
    public void setRange(int range) {
        this.range = range;
    }

    /**
     * The unit, transport mode and connection mode are dropped here, whereas the SDK uses them
     * when it works out the real-reach area.
     */
    public void setMeasurementUnit(SKRealReachMeasurementUnit unit) {
    }

    public void setTransportMode(SKRealReachVehicleType transportMode) {
    }

    public void setConnectionMode(SKRouteSettings.SKRouteConnectionMode connectionMode) {
    }
}
