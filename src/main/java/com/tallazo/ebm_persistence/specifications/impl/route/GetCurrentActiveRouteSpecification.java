/*
 * Returns a predicate that accepts any stored CurrentRouteSP entry, so filtering with it yields
 * whatever current route entries are held.
 */
package com.tallazo.ebm_persistence.specifications.impl.route;

import android.support.annotation.Nullable;

import com.tallazo.ebm_persistence.entity.CurrentRouteSP;
import com.tallazo.ebm_persistence.specifications.IPreferencesSpecification;
import com.google.common.base.Predicate;

public final class GetCurrentActiveRouteSpecification implements IPreferencesSpecification<CurrentRouteSP> {

    @Override
    public Predicate<CurrentRouteSP> getPredicate() {

        return new Predicate<CurrentRouteSP>() {
            @Override
            public boolean apply(@Nullable CurrentRouteSP profileSP) {
                // The argument is never inspected, so the result is true even for null.
                return true;
            }
        };
    }
}
