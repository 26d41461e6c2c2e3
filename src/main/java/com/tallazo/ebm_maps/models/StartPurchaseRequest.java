/*
 * Carries the continent code and developer payload for starting a purchase. It is Serializable,
 * and both of its string fields are written with the object.
 */
package com.tallazo.ebm_maps.models;

import java.io.Serializable;

@SuppressWarnings("WeakerAccess")
public final class StartPurchaseRequest implements Serializable {

    private String continentCode;
    private String developerPayload;

    public StartPurchaseRequest(String continentCode, String developerPayload) {
        this.continentCode = continentCode;
        this.developerPayload = developerPayload;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public String getContinentCode() {
        return continentCode;
    }

    public void setContinentCode(String continentCode) {
        this.continentCode = continentCode;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, so a null field prints as 'null' inside the quotes.
        return "StartPurchaseRequest{" +
                "continentCode='" + continentCode + '\'' +
                ", developerPayload='" + developerPayload + '\'' +
                '}';
    }
}
