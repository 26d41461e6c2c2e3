/*
 * Builds a DBFlow query for a user's downloaded, non-deleted routes, oldest first by creation
 * time.
 */
package com.tallazo.ebm_persistence.specifications.impl.routes;

import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.entity.Route_Table;
import com.tallazo.ebm_persistence.specifications.IDBFlowSpecification;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

public class GetMyDownloadedRoutesSpecification implements IDBFlowSpecification<Route> {

    private long idUser;

    public GetMyDownloadedRoutesSpecification(long idUser){
        this.idUser=idUser;
    }

    @Override
    public Where<Route> getQuery() {
        // All four where conditions must hold. greaterThanOrEq(-2) keeps rows whose
        // synchronizedRoute is -2 or higher, so a row at -3 is dropped, and passing true to
        // orderBy sorts createdAt in ascending order.
        return SQLite.select()
                .from(Route.class)
                .where(Route_Table.userForeignKeyContainer_id.eq(idUser),
                        Route_Table.deleted.eq(false),
                        Route_Table.downloaded.eq(true),
                        Route_Table.synchronizedRoute.greaterThanOrEq(-2))
                .orderBy(Route_Table.createdAt,true);
    }
}
