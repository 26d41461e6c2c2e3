/*
 * Builds a DBFlow query that loads all Location rows whose routeForeignKeyContainer_id equals the
 * route id given at construction.
 */
package com.tallazo.ebm_persistence.specifications.impl.locations;

import com.tallazo.ebm_persistence.entity.Location;
import com.tallazo.ebm_persistence.entity.Location_Table;
import com.tallazo.ebm_persistence.specifications.IDBFlowSpecification;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

public class GetLocationsByRouteIdSpecification implements IDBFlowSpecification<Location> {

    private long idRoute;

    public GetLocationsByRouteIdSpecification(long idRoute) {
        this.idRoute = idRoute;
    }

    @Override
    public Where<Location> getQuery() {
        // Unlike CountLocationsByRouteIdSpecification, this selects every column of each matching
        // row. No order is set, so rows come back in SQLite's default order.
        return SQLite.select()
                .from(Location.class)
                .where(Location_Table.routeForeignKeyContainer_id.eq(idRoute));
    }
}
