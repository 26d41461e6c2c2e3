// Stand-in for the Skobbler/Telenav SKMaps SDK: summary of a calculated route.
package com.skobbler.ngx.routing;

public class SKRouteInfo {
    private final int distance;
    private final int estimatedTime;

    SKRouteInfo(int distance, int estimatedTime) {
        this.distance = distance;
        this.estimatedTime = estimatedTime;
    }

    /** Metres. */
    public int getDistance() {
        return distance;
    }

    /** Seconds. */
    public int getEstimatedTime() {
        return estimatedTime;
    }
}
