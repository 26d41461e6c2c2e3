/*
 * Event telling receivers to update the ViaPoint at position idx, with type saying which part
 * changes. Nothing here checks idx or type, so any int is accepted.
 */
package es.sytara.bisite.tallazo.ebm_commons.models.events.navigation;

import es.sytara.bisite.tallazo.ebm_commons.models.ViaPoint;

/**
 * Update the Via Point with the the index and type (ADDRESS, LOCATION, BOTH)
 */
public class UpdateViaPointEvent implements INavigationEvents {

    /**
     * UPDATE_BOTH equals UPDATE_ADDRESS | UPDATE_LOCATION, since 1 | 2 = 3, so a bit test for
     * either part also matches UPDATE_BOTH.
     */
    public static final int UPDATE_ADDRESS = 1;
    public static final int UPDATE_LOCATION = 2;
    public static final int UPDATE_BOTH = 3;

    /** ATTRIBUTES ------------------------------------------------ */
    private int idx;
    private ViaPoint viaPoint;
    private int type;

    /** CONSTRUCTOR ----------------------------------------------- */
    public UpdateViaPointEvent(int idx, ViaPoint viaPoint, int type) {
        this.idx = idx;
        this.viaPoint = viaPoint;
        this.type = type;
    }

    /** GETTERS & SETTERS ----------------------------------------- */
    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public ViaPoint getViaPoint() {
        return viaPoint;
    }

    public void setViaPoint(ViaPoint viaPoint) {
        this.viaPoint = viaPoint;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
