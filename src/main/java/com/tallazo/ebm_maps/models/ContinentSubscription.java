package com.tallazo.ebm_maps.models;

import java.util.Date;

/**
 * A continent with the user's subscription to its maps: dateTo is the end of the subscription and
 * maps the number of maps still available; both null without a subscription.
 */
public class ContinentSubscription extends Subscription {

    private String name;

    public ContinentSubscription() {
        super(null, null, null);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getDateTo() {
        return availableTo;
    }

    public void setDateTo(Date dateTo) {
        availableTo = dateTo;
    }

    public Integer getMaps() {
        return mapsAvailable;
    }

    public void setMaps(Integer maps) {
        mapsAvailable = maps;
    }
}
