// Stand-in for the Skobbler/Telenav SKMaps SDK: turn advice directions.
package com.skobbler.ngx.routing;

public class SKRouteAdvice {

    /** Order used by the navigation: straight, three right turns by sharpness, U-turn, three left turns. */
    public enum SKStreetDirection {
        DIRECTION_STRAIGHT_AHEAD, DIRECTION_SLIGHT_RIGHT, DIRECTION_RIGHT, DIRECTION_HARD_RIGHT,
        DIRECTION_U_TURN, DIRECTION_SLIGHT_LEFT, DIRECTION_LEFT, DIRECTION_HARD_LEFT
    }
}
