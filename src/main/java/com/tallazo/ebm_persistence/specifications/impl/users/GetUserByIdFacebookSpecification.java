/*
 * Builds a DBFlow query selecting User rows whose idFacebook column equals the given id; running
 * it is left to the caller.
 */
package com.tallazo.ebm_persistence.specifications.impl.users;

import com.tallazo.ebm_persistence.entity.User;
import com.tallazo.ebm_persistence.entity.User_Table;
import com.tallazo.ebm_persistence.specifications.IDBFlowSpecification;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

/**
 * Matches stored users by Facebook id.
 */
public class GetUserByIdFacebookSpecification implements IDBFlowSpecification<User> {
    /**
     * A boxed Long, unlike the primitive id held by GetUserByIdSpecification.
     */
    private Long idFacebook;

    public GetUserByIdFacebookSpecification(Long idFacebook) {
        this.idFacebook = idFacebook;
    }

    @Override
    public Where<User> getQuery() {
        return SQLite.select()
                .from(User.class)
                .where(User_Table.idFacebook.eq(idFacebook));
    }
}
