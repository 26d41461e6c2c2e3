/*
 * Builds a DBFlow query that finds a user's downloaded, non-deleted routes carrying a given server
 * id.
 */
package com.tallazo.ebm_persistence.specifications.impl.routes;

import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.entity.Route_Table;
import com.tallazo.ebm_persistence.specifications.IDBFlowSpecification;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

public class GetDownloadedRouteByIdServer implements IDBFlowSpecification<Route> {

    private long idUser;
    private String idServer;

    public GetDownloadedRouteByIdServer(long idUser, String idServer) {
        this.idUser = idUser;
        this.idServer = idServer;
    }

    @Override
    public Where<Route> getQuery() {

        // The four conditions passed to where are combined with AND. The row must belong to
        // idUser, must not be deleted, must be downloaded and must have idRoutesServer equal to
        // idServer, so a matching route that is not downloaded is not returned.
        return SQLite.select()
                .from(Route.class)
                .where(Route_Table.userForeignKeyContainer_id.eq(idUser),
                        Route_Table.deleted.eq(false),
                        Route_Table.downloaded.eq(true),
                        Route_Table.idRoutesServer.eq(idServer)
                );
    }
}
