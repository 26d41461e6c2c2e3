/*
 * Builds a DBFlow query for the LegalContent rows that match a user id, a content type and a brand
 * prefix at once. All three values are fixed when the object is created.
 */
package com.tallazo.ebm_persistence.specifications.impl.legalcontent;

import com.tallazo.ebm_persistence.entity.LegalContent;
import com.tallazo.ebm_persistence.entity.LegalContent_Table;
import com.tallazo.ebm_persistence.specifications.IDBFlowSpecification;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

public class GetLegalContentByUserAndBrandAndContentTypeSpecification implements IDBFlowSpecification<LegalContent> {

    private String brand;
    private long id;
    private int contentType;

    /**
     * The arguments come in the order brand, id, contentType, which differs from the order in
     * which the query applies its conditions.
     */
    public GetLegalContentByUserAndBrandAndContentTypeSpecification(String brand, long id,
                                                                    int contentType) {
        this.brand = brand;
        this.id = id;
        this.contentType = contentType;
    }

    @Override
    public Where<LegalContent> getQuery() {
        // The three conditions are joined with AND, so a row must match all of them. For id 7,
        // contentType 2 and brand "X", a row with user_id 7 and content_type 2 but a different
        // brand_prefix is left out.
        return SQLite.select()
                .from(LegalContent.class)
                .where(LegalContent_Table.user_id.eq(id))
                .and(LegalContent_Table.content_type.eq(contentType))
                .and(LegalContent_Table.brand_prefix.eq(brand));
    }
}
