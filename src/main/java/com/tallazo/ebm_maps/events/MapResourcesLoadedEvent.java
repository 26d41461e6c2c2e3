/*
 * Carries one integer result as a final public field.
 */
package com.tallazo.ebm_maps.events;

@SuppressWarnings({"WeakerAccess", "unused"})
public class MapResourcesLoadedEvent {
    public final int result;

    public MapResourcesLoadedEvent(int result) {
        this.result = result;
    }
}
