/*
 * Builds a DBFlow query selecting every User row whose email column equals the given value. The
 * query is only built when getQuery is called, and running it is left to the caller.
 */
package com.tallazo.ebm_persistence.specifications.impl.users;

import com.tallazo.ebm_persistence.entity.User;
import com.tallazo.ebm_persistence.entity.User_Table;
import com.tallazo.ebm_persistence.specifications.IDBFlowSpecification;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

/**
 * Matches stored users by exact email.
 */
public class GetUserByEmailSpecification implements IDBFlowSpecification<User> {
    private String email;

    public GetUserByEmailSpecification(String email) {
        this.email = email;
    }

    @Override
    public Where<User> getQuery() {
        return SQLite.select()
                .from(User.class)
                .where(User_Table.email.eq(email));
    }
}
