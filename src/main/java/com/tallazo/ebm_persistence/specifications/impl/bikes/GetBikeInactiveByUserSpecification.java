/*
 * Selects one user's bicycles whose actived column is false, the counterpart of
 * GetBikeActiveByUserIdSpecification.
 */
package com.tallazo.ebm_persistence.specifications.impl.bikes;

import com.tallazo.ebm_persistence.entity.Bicycle;
import com.tallazo.ebm_persistence.entity.Bicycle_Table;
import com.tallazo.ebm_persistence.specifications.IDBFlowSpecification;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

public class GetBikeInactiveByUserSpecification implements IDBFlowSpecification<Bicycle> {

    private long id;


    public GetBikeInactiveByUserSpecification(long id) {
        this.id = id;
    }


    @Override
    public Where<Bicycle> getQuery() {
        return SQLite.select()
                .from(Bicycle.class)
                .where(Bicycle_Table.userForeignKeyContainer_id.eq(this.id))
                .and(Bicycle_Table.actived.eq(false));
    }
}
