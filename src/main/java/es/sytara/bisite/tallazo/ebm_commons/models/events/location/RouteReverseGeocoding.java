package es.sytara.bisite.tallazo.ebm_commons.models.events.location;

import android.location.Location;

/** Asks for the addresses of the first and last points of a route */
public class RouteReverseGeocoding implements IlocationEvent {

    private final Location source;
    private final Location destination;

    public RouteReverseGeocoding(Location source, Location destination) {
        this.source = source;
        this.destination = destination;
    }

    public Location getSource() {
        return source;
    }

    public Location getDestination() {
        return destination;
    }
}
