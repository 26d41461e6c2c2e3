/*
 * Selects every bicycle whose userForeignKeyContainer_id equals the given user id, with no filter
 * on the actived column.
 */
package com.tallazo.ebm_persistence.specifications.impl.bikes;

import com.tallazo.ebm_persistence.entity.Bicycle;
import com.tallazo.ebm_persistence.entity.Bicycle_Table;
import com.tallazo.ebm_persistence.specifications.IDBFlowSpecification;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

public class GetBikesByUserSpecification implements IDBFlowSpecification<Bicycle> {

    private long id;

    public GetBikesByUserSpecification(long id) {
        this.id = id;
    }

    @Override
    public Where<Bicycle> getQuery() {
        return SQLite.select().from(Bicycle.class).where(Bicycle_Table.userForeignKeyContainer_id.eq(this.id));
    }
}
