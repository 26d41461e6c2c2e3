/*
 * Builds a DBFlow query for the Route rows flagged as deleted, across all users.
 */
package com.tallazo.ebm_persistence.specifications.impl.routes;

import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.entity.Route_Table;
import com.tallazo.ebm_persistence.specifications.IDBFlowSpecification;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

public class GetDeleteRoutesSpecification implements IDBFlowSpecification<Route> {
    @Override
    public Where<Route> getQuery() {
        // Only rows whose deleted column equals true match. Rows where deleted is false or null
        // are left out.
        return SQLite.select()
                .from(Route.class).where(Route_Table.deleted.eq(true));
    }
}
