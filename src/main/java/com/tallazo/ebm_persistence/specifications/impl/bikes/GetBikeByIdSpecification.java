/*
 * Selects the bicycle whose id column equals the given id, with no user or active filter, so at
 * most the one row with that key.
 */
package com.tallazo.ebm_persistence.specifications.impl.bikes;

import com.tallazo.ebm_persistence.entity.Bicycle;
import com.tallazo.ebm_persistence.entity.Bicycle_Table;
import com.tallazo.ebm_persistence.specifications.IDBFlowSpecification;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

public class GetBikeByIdSpecification implements IDBFlowSpecification<Bicycle> {

    private long id;

    public GetBikeByIdSpecification(long id) {
        this.id = id;
    }

    @Override
    public Where<Bicycle> getQuery() {
        return SQLite.select()
                .from(Bicycle.class)
                .where(Bicycle_Table.id.eq(this.id));

    }
}
