/*
 * Returns a predicate that accepts every PendingNotifySubscriptionSP entry, so filtering with it
 * keeps all stored pending notifications.
 */
package com.tallazo.ebm_persistence.specifications.impl.billing;

import android.support.annotation.Nullable;

import com.tallazo.ebm_persistence.entity.PendingNotifySubscriptionSP;
import com.tallazo.ebm_persistence.specifications.IPreferencesSpecification;
import com.google.common.base.Predicate;

public final class GetAllPendingNotificationsSpecification implements IPreferencesSpecification<PendingNotifySubscriptionSP> {
    @Override
    public Predicate<PendingNotifySubscriptionSP> getPredicate() {

        return new Predicate<PendingNotifySubscriptionSP>() {
            @Override
            public boolean apply(@Nullable PendingNotifySubscriptionSP profileSP) {
                // The result is true unconditionally, so the argument is never read, even when it
                // is null.
                return true;
            }
        };
    }
}
