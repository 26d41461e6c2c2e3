package es.sytara.bisite.tallazo.ebm_commons.models.events.navigation;

import android.location.Location;

/**
 * Every alternative route has been calculated; carries the corners of the box that holds them all.
 */
public class AllRoutesCompletedEvent implements INavigationEvents {

    private final Location topLeft;
    private final Location bottomRight;

    public AllRoutesCompletedEvent(Location topLeft, Location bottomRight) {
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
    }

    public Location getTopLeft() {
        return topLeft;
    }

    public Location getBottomRight() {
        return bottomRight;
    }
}
