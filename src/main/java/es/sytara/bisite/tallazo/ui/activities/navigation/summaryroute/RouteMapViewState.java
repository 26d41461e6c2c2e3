/*
 * Stores the route map screen's origin, destination, distance and time texts so they can be
 * written to and read from a Bundle and replayed on a recreated view.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.summaryroute;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class RouteMapViewState implements RestorableViewState<IRouteMapView>{
    private static final String ORIGIN_KEY = "origin";
    private static final String DESTINATION_KEY = "destination";
    private static final String DISTANCE_KEY = "distance";
    private static final String TIME_KEY = "time";

    /**
     * All four fields start null, and null values are neither saved nor applied.
     */
    private String origin;
    private String destination;
    private String time;
    private String distance;

    public void setOrigin(String origin) {
        this.origin = origin;
    }
    public void setDestination(String destination) {
        this.destination = destination;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public void setDistance(String distance) {
        this.distance = distance;
    }

    @Override
    public void saveInstanceState(@NonNull Bundle out) {
        if(origin != null){
            out.putString(ORIGIN_KEY, origin);
        }
        if(destination != null){
            out.putString(DESTINATION_KEY, destination);
        }
        if(distance != null){
            out.putString(DISTANCE_KEY, distance);
        }
        if(time != null){
            out.putString(TIME_KEY, time);
        }
    }

    @Override
    public RestorableViewState restoreInstanceState(Bundle in) {
        // Null comes back when there is no Bundle; otherwise the fields are overwritten in place,
        // and keys that were never saved read back as null.
        RouteMapViewState rs = null;

        if(in != null){
            rs = this;

            origin = in.getString(ORIGIN_KEY);
            destination = in.getString(DESTINATION_KEY);
            distance = in.getString(DISTANCE_KEY);
            time = in.getString(TIME_KEY);
        }

        return rs;
    }

    @Override
    public void apply(IRouteMapView view, boolean retained) {
        // Origin and destination go through a single view call, so both must be non-null; if
        // either is missing, neither is shown.
        if(origin != null && destination != null){
            view.setOriginAndDestination(origin, destination);
        }

        // Distance and time are independent, and each is applied on its own; retained is not used.
        if(distance != null){
            view.setDistance(distance);
        }

        if(time != null){
            view.setTime(time);
        }

    }
}
