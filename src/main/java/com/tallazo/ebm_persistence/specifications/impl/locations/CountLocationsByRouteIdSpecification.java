/*
 * Builds a DBFlow query that counts the Location rows belonging to one route instead of loading
 * them.
 */
package com.tallazo.ebm_persistence.specifications.impl.locations;

import com.tallazo.ebm_persistence.entity.Location;
import com.tallazo.ebm_persistence.entity.Location_Table;
import com.tallazo.ebm_persistence.specifications.IDBFlowSpecification;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

public class CountLocationsByRouteIdSpecification implements IDBFlowSpecification<Location> {

    private long idRoute;

    public CountLocationsByRouteIdSpecification(long idRoute) {
        this.idRoute = idRoute;
    }

    @Override
    public Where<Location> getQuery() {
        // selectCountOf with no argument produces COUNT(*), so the single result is the number of
        // rows whose routeForeignKeyContainer_id equals idRoute, and it is zero when the route has
        // none.
        return SQLite.selectCountOf()
                .from(Location.class)
                .where(Location_Table.routeForeignKeyContainer_id.eq(idRoute));
    }
}
