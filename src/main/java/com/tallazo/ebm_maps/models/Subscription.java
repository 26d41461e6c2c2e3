/*
 * Holds a subscription code, the date it is available until and a count of available maps, each
 * readable and replaceable through its accessors.
 */
package com.tallazo.ebm_maps.models;

import java.util.Date;

public class Subscription {

    public Subscription(String code, Date availableTo, Integer mapsAvailable) {
        this.code = code;
        this.availableTo = availableTo;
        this.mapsAvailable = mapsAvailable;
    }

    /**
     * These fields are package-private, so other classes in models can read and write them without
     * the setters; the constructor stores the given Date reference as it is.
     */
    String code;
    Date availableTo;
    Integer mapsAvailable;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Date getAvailableTo() {
        return availableTo;
    }

    public void setAvailableTo(Date availableTo) {
        this.availableTo = availableTo;
    }

    public Integer getMapsAvailable() {
        return mapsAvailable;
    }

    public void setMapsAvailable(Integer mapsAvailable) {
        this.mapsAvailable = mapsAvailable;
    }
}
