// Stand-in for the Skobbler/Telenav SKMaps SDK: what a route is calculated from.
package com.skobbler.ngx.routing;

import com.skobbler.ngx.SKCoordinate;

import java.util.List;

public class SKRouteSettings {

    public enum SKRouteMode { PEDESTRIAN }

    public enum SKRouteConnectionMode { HYBRID }

    SKCoordinate startCoordinate;
    SKCoordinate destinationCoordinate;
    List<SKViaPoint> viaPoints;

    public void setStartCoordinate(SKCoordinate startCoordinate) {
        this.startCoordinate = startCoordinate;
    }

    public void setDestinationCoordinate(SKCoordinate destinationCoordinate) {
        this.destinationCoordinate = destinationCoordinate;
    }

    public void setViaPoints(List<SKViaPoint> viaPoints) {
        this.viaPoints = viaPoints;
    }

    /** One straight route is calculated whatever the mode, count or exposure asked for. */
    public void setRouteMode(SKRouteMode routeMode) {
    }

    public void setMaximumReturnedRoutes(int maximumReturnedRoutes) {
    }

    public void setRequestExtendedPoints(boolean requestExtendedPoints) {
    }

    public void setRouteExposed(boolean routeExposed) {
    }
}
