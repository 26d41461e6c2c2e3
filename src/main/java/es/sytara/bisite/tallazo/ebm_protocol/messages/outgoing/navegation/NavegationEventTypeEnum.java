/*
 * Maps each navigation direction to the two-letter code written into navigation frames, which
 * EventTypeGuidance and ManeuverInTheEvent read through getEventType().
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.navegation;

public enum NavegationEventTypeEnum {
    DIRECTION_INVALID("ID"),
    DIRECTION_STRAIGHT_AHEAD("SA"),
    DIRECTION_SLIGHT_RIGHT("RS"),
    DIRECTION_SLIGHT_LEFT("LS"),
    DIRECTION_LEFT("LL"),
    DIRECTION_RIGHT("RR"),
    DIRECTION_HARD_LEFT("LH"),
    DIRECTION_HARD_RIGHT("RH"),
    DIRECTION_U_TURN("UT"),
    DIRECTION_T_STREET("TS"),
    DIRECTION_BIFURCATION("BB"),
    DIRECTION_IGNORE_AGLE("AI"),
    DIRECTION_ROUNDABOUT("RA");

    /**
     * Set once per constant by the constructor; changing a code changes what both message classes
     * send, for example DIRECTION_ROUNDABOUT sends RA.
     */
    private final String eventType;

    private NavegationEventTypeEnum(String eventType) {
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
    }
}
