/*
 * Builds a DBFlow query that reads the statistics columns of the Route with a given id. Its eleven
 * columns cover elevation, slope, speed, pace, cadence and total time.
 */
package com.tallazo.ebm_persistence.specifications.impl.routes;

import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.entity.Route_Table;
import com.tallazo.ebm_persistence.specifications.IDBFlowSpecification;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

public class GetRouteByIdInDetail2Specification implements IDBFlowSpecification<Route> {

    private long id;


    public GetRouteByIdInDetail2Specification(long id) {
        this.id = id;
    }

    @Override
    public Where<Route> getQuery() {
        // Together with GetRouteByIdInDetail1Specification, which reads name, date, photo, user
        // name, rating and description, this lets a caller load a route's fields in two smaller
        // reads. Both queries filter on the same id column.
        return SQLite.select(
                Route_Table.elevationGain,
                Route_Table.elevationLoss,
                Route_Table.maxElevation,
                Route_Table.minElevation,
                Route_Table.maxSlope,
                Route_Table.averageSpeed,
                Route_Table.averagePace,
                Route_Table.averageCadence,
                Route_Table.maxCadence,
                Route_Table.maxSpeed,
                Route_Table.totalTime
                        )
                .from(Route.class)
                .where(Route_Table.id.eq(id));
    }
}
