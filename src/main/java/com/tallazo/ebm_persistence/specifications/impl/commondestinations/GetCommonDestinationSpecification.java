/*
 * Builds a DBFlow query over every CommonDestination row, ordered by the time column.
 */
package com.tallazo.ebm_persistence.specifications.impl.commondestinations;

import com.tallazo.ebm_persistence.entity.CommonDestination;
import com.tallazo.ebm_persistence.entity.CommonDestination_Table;
import com.tallazo.ebm_persistence.specifications.IDBFlowSpecification;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

public class GetCommonDestinationSpecification implements IDBFlowSpecification<CommonDestination> {

    @Override
    public Where<CommonDestination> getQuery() {
        // Passing false to orderBy sorts in descending order, so a time of 200 comes before 100,
        // and with no where clause no row is excluded.
        return SQLite.select()
                .from(CommonDestination.class)
                .orderBy(CommonDestination_Table.time, false);
    }
}
