/*
 * Selects the bicycles linked to one user whose actived column is true;
 * GetBikeInactiveByUserSpecification selects the same user's bikes with actived false.
 */
package com.tallazo.ebm_persistence.specifications.impl.bikes;

import com.tallazo.ebm_persistence.entity.Bicycle;
import com.tallazo.ebm_persistence.entity.Bicycle_Table;
import com.tallazo.ebm_persistence.specifications.IDBFlowSpecification;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

public class GetBikeActiveByUserIdSpecification implements IDBFlowSpecification<Bicycle> {

    private long id;

    public GetBikeActiveByUserIdSpecification(long id) {
        this.id = id;
    }

    @Override
    public Where<Bicycle> getQuery() {
        // The id is matched against the userForeignKeyContainer_id column, so it is a user id, not
        // a bicycle id.
        return SQLite.select()
                .from(Bicycle.class)
                .where(Bicycle_Table.userForeignKeyContainer_id.eq(this.id))
                .and(Bicycle_Table.actived.eq(true));
    }
}
