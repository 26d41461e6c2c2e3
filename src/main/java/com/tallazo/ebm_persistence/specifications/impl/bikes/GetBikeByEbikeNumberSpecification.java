/*
 * Selects bicycles whose partNumber column equals the given e-bike number and that belong to the
 * given user, so the same number stored under another user is not matched.
 */
package com.tallazo.ebm_persistence.specifications.impl.bikes;

import com.tallazo.ebm_persistence.entity.Bicycle;
import com.tallazo.ebm_persistence.entity.Bicycle_Table;
import com.tallazo.ebm_persistence.specifications.IDBFlowSpecification;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

public class GetBikeByEbikeNumberSpecification implements IDBFlowSpecification<Bicycle> {

    private String ebikeNumber;
    private long userId;

    /**
     * The Long userId is unboxed into a long field, so passing null throws NullPointerException
     * here rather than at query time.
     */
    public GetBikeByEbikeNumberSpecification(String ebikeNumber, Long userId) {
        this.ebikeNumber = ebikeNumber;
        this.userId = userId;
    }

    @Override
    public Where<Bicycle> getQuery() {
        return SQLite.select()
                .from(Bicycle.class)
                .where(Bicycle_Table.partNumber.eq(this.ebikeNumber))
                .and(Bicycle_Table.userForeignKeyContainer_id.eq(this.userId));

    }
}
