/*
 * Names one brand's legal content that is still to be accepted, as a brand prefix and an integer
 * content type. Jackson reads both from snake_case keys and skips any other key.
 */
package es.sytara.bisite.tallazo.ebm_api.models.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class BrandLegalContentNotAccepted implements Serializable {

    @JsonProperty("brand_prefix")
    private String brandPrefix;

    @JsonProperty("content_type")
    private Integer contentType;

    public String getBrandPrefix() {
        return brandPrefix;
    }

    public void setBrandPrefix(String brandPrefix) {
        this.brandPrefix = brandPrefix;
    }

    public Integer getContentType() {
        return contentType;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    @Override
    public String toString() {
        return "BrandLegalContentNotAccepted{" +
                "brandPrefix='" + brandPrefix + '\'' +
                ", contentType=" + contentType +
                '}';
    }
}
