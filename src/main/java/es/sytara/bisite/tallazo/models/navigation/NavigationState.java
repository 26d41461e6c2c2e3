/*
 * Holds an immutable, serializable snapshot of turn-by-turn navigation progress. It records the
 * distance to the next advice, that advice's id, the street-direction maneuver from the routing
 * SDK and the name of the next event. It also records the time and distance to destination at the
 * current advice, plus the total time to destination. All fields are final, set once through the
 * constructor and read through getters. Being boxed, any value may be null.
 */
package es.sytara.bisite.tallazo.models.navigation;

import com.skobbler.ngx.routing.SKRouteAdvice;

import java.io.Serializable;

public final class NavigationState implements Serializable {

    private final Integer nextAdviceDistanceToAdvice;
    private final Integer adviceID;
    private final SKRouteAdvice.SKStreetDirection maneuverInTheEvent;
    private final String nameOfNextEvent;
    private final Integer currentAdviceTimeToDestination;
    private final Integer currentAdviceDistanceToDestination;
    private final Integer totalTimeToDestination;

    /**
     * Five of the seven positional arguments are Integer, so swapping two of them still compiles
     * and silently mislabels the values; keep caller argument order aligned with this signature.
     */
    public NavigationState(Integer nextAdviceDistanceToAdvice, Integer adviceID, SKRouteAdvice.SKStreetDirection maneuverInTheEvent,
                           String nameOfNextEvent, Integer currentAdviceTimeToDestination, Integer currentAdviceDistanceToDestination,
                           Integer totalTimeToDestination) {
        this.nextAdviceDistanceToAdvice = nextAdviceDistanceToAdvice;
        this.adviceID = adviceID;
        this.maneuverInTheEvent = maneuverInTheEvent;
        this.nameOfNextEvent = nameOfNextEvent;
        this.currentAdviceTimeToDestination = currentAdviceTimeToDestination;
        this.currentAdviceDistanceToDestination = currentAdviceDistanceToDestination;
        this.totalTimeToDestination = totalTimeToDestination;
    }

    public Integer getNextAdviceDistanceToAdvice() {
        return nextAdviceDistanceToAdvice;
    }

    public Integer getAdviceID() {
        return adviceID;
    }

    public SKRouteAdvice.SKStreetDirection getManeuverInTheEvent() {
        return maneuverInTheEvent;
    }

    public String getNameOfNextEvent() {
        return nameOfNextEvent;
    }

    public Integer getCurrentAdviceTimeToDestination() {
        return currentAdviceTimeToDestination;
    }

    public Integer getCurrentAdviceDistanceToDestination() {
        return currentAdviceDistanceToDestination;
    }

    public Integer getTotalTimeToDestination() {
        return totalTimeToDestination;
    }

    @Override
    public String toString() {
        // Meant for logging only. The event name and the current distance to destination both
        // appear wrapped in single quotes.
        return "NavigationState{" +
                "nextAdviceDistanceToAdvice=" + nextAdviceDistanceToAdvice +
                ", adviceID=" + adviceID +
                ", maneuverInTheEvent=" + maneuverInTheEvent +
                ", nameOfNextEvent='" + nameOfNextEvent + '\'' +
                ", currentAdviceTimeToDestination=" + currentAdviceTimeToDestination +
                ", currentAdviceDistanceToDestination='" + currentAdviceDistanceToDestination + '\'' +
                ", totalTimeToDestination=" + totalTimeToDestination +
                '}';
    }
}
