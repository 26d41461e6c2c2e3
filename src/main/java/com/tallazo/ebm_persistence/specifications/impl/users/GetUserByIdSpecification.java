/*
 * Builds a DBFlow query selecting the User row whose id column equals the given value; the caller
 * runs the query and reads the result.
 */
package com.tallazo.ebm_persistence.specifications.impl.users;

import com.tallazo.ebm_persistence.entity.User;
import com.tallazo.ebm_persistence.entity.User_Table;
import com.tallazo.ebm_persistence.specifications.IDBFlowSpecification;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

/**
 * Matches the stored user whose local id is the given one.
 */
public class GetUserByIdSpecification implements IDBFlowSpecification<User> {
    private long id;

    public GetUserByIdSpecification(long id) {
        this.id = id;
    }

    @Override
    public Where<User> getQuery() {
        return SQLite.select()
                .from(User.class)
                .where(User_Table.id.eq(id));
    }
}
