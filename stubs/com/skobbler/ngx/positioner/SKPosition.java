// Stand-in for the Skobbler/Telenav SKMaps SDK: a GPS position.
package com.skobbler.ngx.positioner;

import android.location.Location;

import com.skobbler.ngx.SKCoordinate;

public class SKPosition {
    private final SKCoordinate coordinate;

    public SKPosition(Location location) {
        coordinate = new SKCoordinate(location.getLatitude(), location.getLongitude());
    }

    public SKCoordinate getCoordinate() {
        return coordinate;
    }
}
