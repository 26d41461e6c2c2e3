/*
 * Builds a DBFlow query for the Route rows whose idRoutesServer appears in a list of server ids.
 */
package com.tallazo.ebm_persistence.specifications.impl.routes;

import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.entity.Route_Table;
import com.tallazo.ebm_persistence.specifications.IDBFlowSpecification;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

import java.util.List;

public class GetRouteContainsIdServer implements IDBFlowSpecification<Route> {

    /**
     * The field keeps the list reference it was given and is read when getQuery runs, so changes
     * made to that list before then change the query.
     */
    private List<String> idServers;

    public GetRouteContainsIdServer(List<String> idServers) {
        this.idServers = idServers;
    }

    @Override
    public Where<Route> getQuery() {

        // in builds an SQL IN clause, so for ["a", "b"] a route with server id "b" matches and one
        // with "c" does not.
        return SQLite.select()
                .from(Route.class)
                .where(Route_Table.idRoutesServer.in(idServers));
    }
}
