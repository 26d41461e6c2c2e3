// Stand-in for the Skobbler/Telenav SKMaps SDK: navigation state sent with each position.
package com.skobbler.ngx.navigation;

import com.skobbler.ngx.routing.SKRouteAdvice;

public class SKNavigationState {

    /**
     * This stub's enum has no constants, whereas the SDK's SKStreetType has street types as its
     * constants.
     */
    public enum SKStreetType {}

    private final String adviceInstruction;
    private final int adviceID;
    private final SKRouteAdvice.SKStreetDirection currentStreetDirection;
    private final int nextAdviceDistanceToAdvice;
    private final int currentAdviceDistanceToDestination;
    private final int currentAdviceTimeToDestination;

    SKNavigationState(String adviceInstruction, int adviceID, SKRouteAdvice.SKStreetDirection currentStreetDirection,
                      int nextAdviceDistanceToAdvice, int currentAdviceDistanceToDestination,
                      int currentAdviceTimeToDestination) {
        this.adviceInstruction = adviceInstruction;
        this.adviceID = adviceID;
        this.currentStreetDirection = currentStreetDirection;
        this.nextAdviceDistanceToAdvice = nextAdviceDistanceToAdvice;
        this.currentAdviceDistanceToDestination = currentAdviceDistanceToDestination;
        this.currentAdviceTimeToDestination = currentAdviceTimeToDestination;
    }

    public String getAdviceInstruction() {
        return adviceInstruction;
    }

    public int getAdviceID() {
        return adviceID;
    }

    public SKRouteAdvice.SKStreetDirection getCurrentStreetDirection() {
        return currentStreetDirection;
    }

    /** Metres to the next route point. */
    public int getNextAdviceDistanceToAdvice() {
        return nextAdviceDistanceToAdvice;
    }

    /** Metres left along the route. */
    public int getCurrentAdviceDistanceToDestination() {
        return currentAdviceDistanceToDestination;
    }

    /** Seconds left at the routing speed. */
    public int getCurrentAdviceTimeToDestination() {
        return currentAdviceTimeToDestination;
    }

    /** No advice images are drawn: an empty path. */
    public String getCurrentAdviceVisualAdviceFile() {
        return "";
    }
}
