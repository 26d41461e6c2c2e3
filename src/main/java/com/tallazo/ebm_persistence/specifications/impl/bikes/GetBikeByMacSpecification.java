/*
 * Selects bicycles whose macAddress column equals the given address and that belong to the given
 * user; the same address under another user is not matched.
 */
package com.tallazo.ebm_persistence.specifications.impl.bikes;

import com.tallazo.ebm_persistence.entity.Bicycle;
import com.tallazo.ebm_persistence.entity.Bicycle_Table;
import com.tallazo.ebm_persistence.specifications.IDBFlowSpecification;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

public class GetBikeByMacSpecification implements IDBFlowSpecification<Bicycle> {

    private String macAddress;
    private long userId;

    /**
     * The Long userId is unboxed into a long field, so a null userId throws NullPointerException
     * at construction.
     */
    public GetBikeByMacSpecification(String macAddress, Long userId) {
        this.macAddress = macAddress;
        this.userId = userId;
    }

    @Override
    public Where<Bicycle> getQuery() {
        return SQLite.select()
                .from(Bicycle.class)
                .where(Bicycle_Table.macAddress.eq(this.macAddress))
                .and(Bicycle_Table.userForeignKeyContainer_id.eq(this.userId));

    }
}
