/*
 * Holds a brand's prefix and name from JSON and defines identity by the prefix alone. Two
 * instances with the same prefix and different names therefore count as one brand in lists, sets
 * and maps.
 */
package es.sytara.bisite.tallazo.ebm_api.models.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public final class UserBrandResponse implements Serializable, Oem {
    private static final long serialVersionUID = 1L;

    @JsonProperty( value = "brand_prefix" )
    private String brandPrefix;

    @JsonProperty( value = "brand_name" )
    private String brandName;

    public UserBrandResponse() {
    }

    public String getBrandPrefix() {
        return brandPrefix;
    }

    public void setBrandPrefix(String brandPrefix) {
        this.brandPrefix = brandPrefix;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    @Override
    public String toString() {
        // Joins prefix and name with " - "; a null part prints as the word null.
        return brandPrefix + " - " + brandName;
    }

    /**
     * Same brand when the prefix matches, so the user's OEM is found in the OEM list
     * (SettingsFragment uses indexOf).
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof UserBrandResponse && java.util.Objects.equals(brandPrefix, ((UserBrandResponse) o).brandPrefix);
    }

    @Override
    public int hashCode() {
        // Hashes only the prefix to stay consistent with equals; a null prefix hashes to 0, and
        // two objects with null prefixes are equal.
        return java.util.Objects.hashCode(brandPrefix);
    }
}
