// Stand-in for the Skobbler/Telenav SKMaps SDK: navigation along the last calculated route,
// moved by the positions reported to SKPositionerManager. A route point counts as reached within
// 20 m; each position gives a navigation state, each new leg an advice (the turn at its end).
package com.skobbler.ngx.navigation;

import com.skobbler.ngx.SKCoordinate;
import com.skobbler.ngx.map.SKMapSurfaceView;
import com.skobbler.ngx.routing.SKRouteAdvice.SKStreetDirection;
import com.skobbler.ngx.routing.SKRouteManager;
import com.skobbler.ngx.routing.SKViaPoint;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SKNavigationManager {
    private static final SKNavigationManager INSTANCE = new SKNavigationManager();
    private static final double ARRIVAL_RADIUS = 20;
    private SKNavigationListener listener;
    private List<SKViaPoint> route;
    private int next;
    private int advised;

    public static SKNavigationManager getInstance() {
        return INSTANCE;
    }

    public void setNavigationListener(SKNavigationListener listener) {
        this.listener = listener;
    }

    /**
     * The map view is ignored here, whereas the SDK uses it to show the navigation on the map.
     */
    public void setMapView(SKMapSurfaceView mapView) {
    }

    /** 0 while not navigating. */
    public int getNavigationMode() {
        return route == null ? 0 : 1;
    }

    public void startNavigation(SKNavigationSettings settings) {
        route = SKRouteManager.getInstance().getCurrentRoute();
        next = 1;
        advised = 0;
    }

    public void stopNavigation() {
        route = null;
    }

    public void onNewPosition(SKCoordinate position) {
        if (route == null || listener == null) {
            return;
        }
        List<SKViaPoint> ahead = Arrays.asList(new SKViaPoint(-1, position), route.get(next));
        while (SKRouteManager.distance(ahead, 0) <= ARRIVAL_RADIUS) {
            if (next == route.size() - 1) {
                stopNavigation();
                listener.onDestinationReached();
                return;
            }
            listener.onViaPointReached(route.get(next++).getId());
            ahead.set(1, route.get(next));
        }
        int toNext = (int) SKRouteManager.distance(ahead, 0);
        int toDestination = toNext + (int) SKRouteManager.distance(route, next);
        boolean last = next == route.size() - 1;
        SKStreetDirection direction = last ? SKStreetDirection.DIRECTION_STRAIGHT_AHEAD : turn(
                route.get(next - 1).getPosition(), route.get(next).getPosition(), route.get(next + 1).getPosition());
        String instruction = String.format(Locale.US, "In %d m: %s", toNext,
                last ? "destination" : direction.name().substring(10).replace('_', ' ').toLowerCase(Locale.US));
        if (advised != next) {
            advised = next;
            listener.onSignalNewAdviceWithInstruction(instruction);
        }
        listener.onUpdateNavigationState(new SKNavigationState(instruction, next, direction, toNext, toDestination,
                (int) (toDestination / SKRouteManager.CYCLING_SPEED)));
    }

    /** Turn at b between the bearings a-b and b-c: under 20 degrees straight, 60 slight, 120 plain, 160 hard, else U-turn. */
    private static SKStreetDirection turn(SKCoordinate a, SKCoordinate b, SKCoordinate c) {
        double angle = ((bearing(b, c) - bearing(a, b)) % 360 + 540) % 360 - 180;
        double size = Math.abs(angle);
        int level = size < 20 ? 0 : size < 60 ? 1 : size < 120 ? 2 : size < 160 ? 3 : 4;
        return SKStreetDirection.values()[level == 0 || level == 4 || angle > 0 ? level : level + 4];
    }

    private static double bearing(SKCoordinate from, SKCoordinate to) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLong = Math.toRadians(to.getLongitude() - from.getLongitude());
        return Math.toDegrees(Math.atan2(Math.sin(dLong) * Math.cos(lat2),
                Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLong)));
    }
}
