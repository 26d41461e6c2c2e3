/*
 * Builds a DBFlow query that reads only a few descriptive columns of the Route with a given id,
 * rather than the full row.
 */
package com.tallazo.ebm_persistence.specifications.impl.routes;

import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.entity.Route_Table;
import com.tallazo.ebm_persistence.specifications.IDBFlowSpecification;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

public class GetRouteByIdInDetail1Specification implements IDBFlowSpecification<Route> {

    private long id;

    public GetRouteByIdInDetail1Specification(long id) {
        this.id = id;

    }

    @Override
    public Where<Route> getQuery() {
        // Only the six listed columns are selected: routesName, date, photo_path, userName, rating
        // and description. These are the only values read from the matching row, and the filter is
        // an exact match on id.
        return SQLite.select(
                Route_Table.routesName,
                Route_Table.date,
                Route_Table.photo_path,
                Route_Table.userName,
                Route_Table.rating,
                Route_Table.description
                )
                .from(Route.class)
                .where(Route_Table.id.eq(id));
    }
}
