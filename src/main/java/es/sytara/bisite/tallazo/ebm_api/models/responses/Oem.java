package es.sytara.bisite.tallazo.ebm_api.models.responses;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * A brand (OEM) of the premium list, "premium/oem/list". It has the same two keys as a dealer's
 * brand, brand_prefix and brand_name, so it is read as a {@link UserBrandResponse}.
 */
@JsonDeserialize(as = UserBrandResponse.class)
public interface Oem {

    String getBrandPrefix();

    String getBrandName();
}
