/*
 * Builds a DBFlow query that reads a single column of the Route with a given id.
 */
package com.tallazo.ebm_persistence.specifications.impl.routes;

import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.entity.Route_Table;
import com.tallazo.ebm_persistence.specifications.IDBFlowSpecification;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

public class GetStravaUrlByRouteId implements IDBFlowSpecification<Route> {


    private long id;


    public GetStravaUrlByRouteId(long id) {
        this.id = id;
    }

    @Override
    public Where<Route> getQuery() {
        // Only one column is selected, so that column is the only value read from the matching
        // row, and the filter is an exact match on id.
        return SQLite.select(
                Route_Table.stravaId

                )
                .from(Route.class)
                .where(Route_Table.id.eq(id));
    }
}
