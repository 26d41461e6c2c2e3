/*
 * Builds a DBFlow query for one user's routes whose synchronizedRoute is -2, that have no server
 * id and that are not downloaded.
 */
package com.tallazo.ebm_persistence.specifications.impl.routes;

import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.entity.Route_Table;
import com.tallazo.ebm_persistence.specifications.IDBFlowSpecification;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

public class GetNewPendingRoutesSpecification implements IDBFlowSpecification<Route> {
    /**
     * This field is package-private and is read when getQuery runs, so the query filters on the
     * value it holds at that moment.
     */
    long userId;

    public GetNewPendingRoutesSpecification(long userId) {
        this.userId = userId;
    }

    @Override
    public Where<Route> getQuery() {
        // Each and adds a condition that must also hold, so a downloaded route, or one that
        // already has an idRoutesServer, is excluded even when its synchronizedRoute is -2.
        return SQLite.select()
                .from(Route.class)
                .where(Route_Table.synchronizedRoute.eq(-2))
                .and(Route_Table.idRoutesServer.isNull())
                .and(Route_Table.downloaded.eq(false))
                .and(Route_Table.userForeignKeyContainer_id.eq(userId));
    }
}
