package com.tallazo.ebm_persistence.specifications.impl.routes;

import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.entity.Route_Table;
import com.tallazo.ebm_persistence.specifications.IDBFlowSpecification;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

public class GetMyRoutesSpecification implements IDBFlowSpecification<Route> {

    private long idUser;

    public GetMyRoutesSpecification(long idUser){
        this.idUser=idUser;
    }

    @Override
    public Where<Route> getQuery() {
        // notEq(true) on both deleted and downloaded matches only rows whose flag holds a non-true
        // value. SQL never treats a comparison with null as true, so a row with a null flag is not
        // returned, and the results are sorted by date in ascending order.
        return SQLite.select()
                .from(Route.class)
                .where(Route_Table.userForeignKeyContainer_id.eq(idUser),
                        Route_Table.deleted.notEq(true),
                        Route_Table.downloaded.notEq(true))
                .orderBy(Route_Table.date,true);
    }
}
