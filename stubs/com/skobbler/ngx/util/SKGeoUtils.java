// Stand-in for the Skobbler/Telenav SKMaps SDK: geometry helpers.
package com.skobbler.ngx.util;

public class SKGeoUtils {
    private static final double EARTH_RADIUS = 6371000;

    /** Great-circle (haversine) distance in metres. */
    public static double calculateAirDistanceBetweenCoordinates(double longitude1, double latitude1,
                                                                double longitude2, double latitude2) {
        double dLat = Math.toRadians(latitude2 - latitude1);
        double dLong = Math.toRadians(longitude2 - longitude1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(latitude1))
                * Math.cos(Math.toRadians(latitude2)) * Math.pow(Math.sin(dLong / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }
}
