/*
 * Builds a DBFlow query for the PendingSubscriptionPurchases rows whose transactionId equals the
 * string passed in.
 */
package com.tallazo.ebm_persistence.specifications.impl.maps;

import com.tallazo.ebm_persistence.entity.PendingSubscriptionPurchases;
import com.tallazo.ebm_persistence.entity.PendingSubscriptionPurchases_Table;
import com.tallazo.ebm_persistence.specifications.IDBFlowSpecification;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

public class GetPendingPurchaseById implements IDBFlowSpecification<PendingSubscriptionPurchases> {

    private String order;

    /**
     * The value is stored as given and later compared with the transactionId column, not with a
     * numeric id column.
     */
    public GetPendingPurchaseById(String order){ this.order = order;}

    @Override
    public Where<PendingSubscriptionPurchases> getQuery() {

        // Matching is exact string equality, so a partial or differently cased transaction id
        // finds no row.
        return SQLite.select()
                .from(PendingSubscriptionPurchases.class)
                .where(PendingSubscriptionPurchases_Table.transactionId.eq(order));
    }
}
