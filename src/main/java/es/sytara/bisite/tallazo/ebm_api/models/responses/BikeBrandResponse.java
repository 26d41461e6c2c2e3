/*
 * Carries a brand's URL and its technical and commercial contact emails, bound by Jackson to
 * brand_url, email_technical and email_commercial. Without ignoreUnknown, keys beyond these three
 * are handled by the mapper's own setting.
 */
package es.sytara.bisite.tallazo.ebm_api.models.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public final class BikeBrandResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("brand_url")
    private String brandUrl;

    @JsonProperty("email_technical")
    private String emailTechnical;

    @JsonProperty("email_commercial")
    private String emailCommercial;

    /**
     * The getter and setter pairs carry no names of their own; the field annotations fix the JSON
     * keys.
     */
    public String getEmailTechnical() {
        return emailTechnical;
    }

    public void setEmailTechnical(String emailTechnical) {
        this.emailTechnical = emailTechnical;
    }

    public String getEmailCommercial() {
        return emailCommercial;
    }

    public void setEmailCommercial(String emailCommercial) {
        this.emailCommercial = emailCommercial;
    }

    public String getBrandUrl() {
        return brandUrl;
    }

    public void setBrandUrl(String brandUrl) {
        this.brandUrl = brandUrl;
    }
}
