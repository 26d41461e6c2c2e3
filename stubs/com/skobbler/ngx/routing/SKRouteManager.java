// Stand-in for the Skobbler/Telenav SKMaps SDK: routing. There is no road network: the route runs
// along great-circle legs through the start, the via points and the destination; its distance is
// their sum and its time that distance at a fixed cycling speed.
package com.skobbler.ngx.routing;

import com.skobbler.ngx.util.SKGeoUtils;

import java.util.ArrayList;
import java.util.List;

public class SKRouteManager {
    /** Metres per second (18 km/h). */
    public static final double CYCLING_SPEED = 5;
    private static final SKRouteManager INSTANCE = new SKRouteManager();
    private SKRouteListener listener;
    private List<SKViaPoint> currentRoute;

    public static SKRouteManager getInstance() {
        return INSTANCE;
    }

    public void setRouteListener(SKRouteListener listener) {
        this.listener = listener;
    }

    public void calculateRoute(SKRouteSettings settings) {
        List<SKViaPoint> route = new ArrayList<>();
        route.add(new SKViaPoint(-1, settings.startCoordinate));
        if (settings.viaPoints != null) {
            route.addAll(settings.viaPoints);
        }
        route.add(new SKViaPoint(-1, settings.destinationCoordinate));
        double distance = distance(route, 0);
        if (distance == 0) {
            if (listener != null) {
                listener.onRouteCalculationFailed(SKRouteListener.SKRoutingErrorCode.SAME_START_AND_DESTINATION);
            }
            return;
        }
        currentRoute = route;
        if (listener != null) {
            listener.onRouteCalculationCompleted(new SKRouteInfo((int) Math.round(distance),
                    (int) Math.round(distance / CYCLING_SPEED)));
            listener.onAllRoutesCompleted();
        }
    }

    public void clearCurrentRoute() {
        currentRoute = null;
    }

    /** Points of the last calculated route (start, via points, destination), or null. */
    public List<SKViaPoint> getCurrentRoute() {
        return currentRoute;
    }

    /** Length in metres of the route from its point at index from to its end. */
    public static double distance(List<SKViaPoint> route, int from) {
        double distance = 0;
        for (int i = from; i < route.size() - 1; i++) {
            distance += SKGeoUtils.calculateAirDistanceBetweenCoordinates(
                    route.get(i).getPosition().getLongitude(), route.get(i).getPosition().getLatitude(),
                    route.get(i + 1).getPosition().getLongitude(), route.get(i + 1).getPosition().getLatitude());
        }
        return distance;
    }
}
