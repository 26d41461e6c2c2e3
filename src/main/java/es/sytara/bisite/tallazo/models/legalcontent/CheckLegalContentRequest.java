/*
 * Immutable request carrying the same brand prefix and numeric content type as the accept request,
 * used for checking legal content instead. Fields are set once in the constructor and may be null.
 */
package es.sytara.bisite.tallazo.models.legalcontent;

import java.io.Serializable;

public final class CheckLegalContentRequest implements Serializable {
    private final String brandPrefix;
    private final Integer contentType;

    public CheckLegalContentRequest(String brandPrefix, Integer contentType) {
        this.brandPrefix = brandPrefix;
        this.contentType = contentType;
    }

    public String getBrandPrefix() {
        return brandPrefix;
    }

    public Integer getContentType() {
        return contentType;
    }

    @Override
    public String toString() {
        return "CheckLegalContentRequest{" +
                "brandPrefix='" + brandPrefix + '\'' +
                ", contentType=" + contentType +
                '}';
    }
}
