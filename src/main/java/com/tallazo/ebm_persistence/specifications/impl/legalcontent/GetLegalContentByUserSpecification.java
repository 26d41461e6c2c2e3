/*
 * Builds a DBFlow query that returns every LegalContent row whose user_id equals the id supplied
 * at construction, whatever its brand or content type.
 */
package com.tallazo.ebm_persistence.specifications.impl.legalcontent;

import com.tallazo.ebm_persistence.entity.LegalContent;
import com.tallazo.ebm_persistence.entity.LegalContent_Table;
import com.tallazo.ebm_persistence.specifications.IDBFlowSpecification;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

public class GetLegalContentByUserSpecification implements IDBFlowSpecification<LegalContent> {

    private long id;

    public GetLegalContentByUserSpecification(long id) {
        this.id = id;
    }

    @Override
    public Where<LegalContent> getQuery() {
        // No ordering is requested, so the rows come back in whatever order SQLite returns them.
        return SQLite.select()
                .from(LegalContent.class)
                .where(LegalContent_Table.user_id.eq(id));
    }
}
