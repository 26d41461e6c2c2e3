/*
 * Builds a DBFlow query for Route rows that meet both a sync-or-deleted condition and a
 * not-downloaded condition. It also excludes the one route whose id was given at construction.
 */
package com.tallazo.ebm_persistence.specifications.impl.routes;

import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.entity.Route_Table;
import com.tallazo.ebm_persistence.specifications.IDBFlowSpecification;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

public class GetIncompleteRoutesSpecification implements IDBFlowSpecification<Route> {

    /**
     * This id is read when getQuery builds the query and is placed in the final notEq condition.
     */
    private Long currentRoute;

    public GetIncompleteRoutesSpecification(Long currentRoute) {
        this.currentRoute = currentRoute;
    }

    @Override
    public Where<Route> getQuery() {

        // The clause groups its two tests in parentheses, so a row matches when synchronizedRoute
        // is -3 or when the deleted column is null.
        SQLCondition conditionSync = ConditionGroup.clause()
                .and(Route_Table.synchronizedRoute.eq(-3))
                .or(Route_Table.deleted.isNull());

        // notEq(true) alone would skip rows where downloaded is null, because SQL never treats a
        // comparison with null as true, so the isNull branch brings those rows back in.
        SQLCondition conditionDown = ConditionGroup.clause()
                .and(Route_Table.downloaded.notEq(true))
                .or(Route_Table.downloaded.isNull());

        return SQLite.select()
                .from(Route.class)
                .where(conditionSync)
                .and(conditionDown)
                .and(Route_Table.id.notEq(currentRoute));
    }
}
