package com.tallazo.ebm_wear_support.utils.events;

/**
 * Posted on GenericRxBus when the watch enters or leaves ambient mode.
 */
public class AmbientModeEvent {

    public static final String ENTER_AMBIENT_MODE = "ENTER_AMBIENT_MODE";
    public static final String EXIT_AMBIENT_MODE = "EXIT_AMBIENT_MODE";

    private final String mode;

    public AmbientModeEvent(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }
}
