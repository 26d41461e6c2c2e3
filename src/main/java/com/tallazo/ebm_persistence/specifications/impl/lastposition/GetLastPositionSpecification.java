/*
 * Builds a DBFlow query for the LastPosition rows that belong to one user, identified by the id
 * stored at construction.
 */
package com.tallazo.ebm_persistence.specifications.impl.lastposition;

import com.tallazo.ebm_persistence.entity.LastPosition;
import com.tallazo.ebm_persistence.entity.LastPosition_Table;
import com.tallazo.ebm_persistence.specifications.IDBFlowSpecification;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

public class GetLastPositionSpecification implements IDBFlowSpecification<LastPosition> {

    private long id;

    public GetLastPositionSpecification(long id) {
        this.id = id;
    }

    /**
     * Return a {@link Where<LastPosition>} with specific implementation.
     *
     * @return a Query element needed to filter data into DB.
     */
    @Override
    public Where<LastPosition> getQuery() {
        // Rows are matched on userForeignKeyContainer_id and sorted with ascending set to false,
        // so the row with the latest endDateConnection comes first, and a caller that takes the
        // first result gets the most recent one.
        return SQLite.select()
                .from(LastPosition.class)
                .where(LastPosition_Table.userForeignKeyContainer_id.eq(id))
                .orderBy(LastPosition_Table.endDateConnection, false);
    }
}
