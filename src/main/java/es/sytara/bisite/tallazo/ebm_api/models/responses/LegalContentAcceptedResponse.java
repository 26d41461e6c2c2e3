/*
 * Holds a brand's accepted legal content: prefix, type, title, text, three logo strings, a
 * language and two integer timestamps. Jackson binds each field to its snake_case key and skips
 * unknown keys. Several Java names differ from their keys, so the annotations are what tie the
 * class to the JSON.
 */
package es.sytara.bisite.tallazo.ebm_api.models.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class LegalContentAcceptedResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("brand_prefix")
    private String brandPrefix;

    @JsonProperty("content_type")
    private Integer contentType;

    @JsonProperty("content_title")
    private String contentTitle;

    @JsonProperty("content_text")
    private String contentText;

    /**
     * The keys logo, logo_inverse and logo_mini fill brandLogo, brandInverseLogo and
     * brandLogoMini.
     */
    @JsonProperty("logo")
    private String brandLogo;

    @JsonProperty("logo_inverse")
    private String brandInverseLogo;

    @JsonProperty("logo_mini")
    private String brandLogoMini;

    @JsonProperty("language")
    private String language;

    /**
     * updated_at and created_at are read as Integer, so a number too large for int fails the read.
     */
    @JsonProperty("updated_at")
    private Integer updateAt;

    @JsonProperty("created_at")
    private Integer createAt;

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

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    /**
     * Jackson ignores static methods, so this getter adds no serialVersionUID key to the JSON.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public String getBrandInverseLogo() {
        return brandInverseLogo;
    }

    public void setBrandInverseLogo(String brandInverseLogo) {
        this.brandInverseLogo = brandInverseLogo;
    }

    public String getBrandLogoMini() {
        return brandLogoMini;
    }

    public void setBrandLogoMini(String brandLogoMini) {
        this.brandLogoMini = brandLogoMini;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Integer getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(Integer updateAt) {
        this.updateAt = updateAt;
    }

    public Integer getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Integer createAt) {
        this.createAt = createAt;
    }

    @Override
    public String toString() {
        return "LegalContentAcceptedResponse{" +
                "contentTitle='" + contentTitle + '\'' +
                ", contentText='" + contentText + '\'' +
                ", updateAt=" + updateAt +
                ", createAt=" + createAt +
                '}';
    }
}
