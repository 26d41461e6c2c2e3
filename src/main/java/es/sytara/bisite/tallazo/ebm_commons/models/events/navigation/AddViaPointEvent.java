/*
 * Event carrying one ViaPoint to add. The getter returns the same reference that was passed in or
 * last set, so changes made to that object are seen by every holder of the event.
 */
package es.sytara.bisite.tallazo.ebm_commons.models.events.navigation;

import es.sytara.bisite.tallazo.ebm_commons.models.ViaPoint;

/**
 * Add a new Via Point to the model presenters
 */
public class AddViaPointEvent implements INavigationEvents {

    /** ATTRIBUTES ------------------------------------------------ */
    private ViaPoint viaPoint;

    /** CONSTRUCTOR ----------------------------------------------- */
    public AddViaPointEvent(ViaPoint viaPoint) {
        this.viaPoint = viaPoint;
    }

    /** GETTERS & SETTERS ----------------------------------------- */
    public ViaPoint getViaPoint() {
        return viaPoint;
    }

    public void setViaPoint(ViaPoint viaPoint) {
        this.viaPoint = viaPoint;
    }
}
