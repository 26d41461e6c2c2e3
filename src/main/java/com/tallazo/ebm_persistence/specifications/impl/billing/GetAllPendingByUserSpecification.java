/*
 * Supplies an in-memory filter that keeps only the PendingNotifySubscriptionSP entries whose user
 * id equals the id given at construction. It works through IPreferencesSpecification.getPredicate
 * rather than through a database query.
 */
package com.tallazo.ebm_persistence.specifications.impl.billing;

import android.support.annotation.Nullable;

import com.tallazo.ebm_persistence.entity.PendingNotifySubscriptionSP;
import com.tallazo.ebm_persistence.specifications.IPreferencesSpecification;
import com.google.common.base.Predicate;

import java.util.Objects;

public final class GetAllPendingByUserSpecification implements IPreferencesSpecification<PendingNotifySubscriptionSP> {

    /**
     * This field is package-private and mutable, and apply reads it each time it runs, so a change
     * made after getPredicate still affects the returned predicate.
     */
    Long userInteger;

    public GetAllPendingByUserSpecification(Long userInteger){
        this.userInteger = userInteger;
    }

    @Override
    public Predicate<PendingNotifySubscriptionSP> getPredicate() {

        return new Predicate<PendingNotifySubscriptionSP>() {
            @Override
            public boolean apply(@Nullable PendingNotifySubscriptionSP pendingNotifySubscriptionSP) {
                // Objects.equals compares the two Long values by value, so a null on both sides
                // counts as a match and a null on only one side does not.
                return Objects.equals(pendingNotifySubscriptionSP.getIdUserDB(), userInteger);
            }
        };
    }
}
