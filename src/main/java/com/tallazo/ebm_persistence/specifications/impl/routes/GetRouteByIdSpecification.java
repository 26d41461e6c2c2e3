/*
 * Builds a DBFlow query that loads every column of the Route whose id equals the one given at
 * construction.
 */
package com.tallazo.ebm_persistence.specifications.impl.routes;

import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.entity.Route_Table;
import com.tallazo.ebm_persistence.specifications.IDBFlowSpecification;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

public class GetRouteByIdSpecification implements IDBFlowSpecification<Route> {

    private long id;

    public GetRouteByIdSpecification(long id) {
        this.id = id;

    }

    @Override
    public Where<Route> getQuery() {
        // Unlike the two detail queries, which each project a subset of columns, this one selects
        // all columns, and the filter is an exact match on id.
        return SQLite.select()
                .from(Route.class)
                .where(Route_Table.id.eq(id));
    }
}
