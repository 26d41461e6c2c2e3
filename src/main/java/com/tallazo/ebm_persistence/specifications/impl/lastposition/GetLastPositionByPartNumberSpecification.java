/*
 * Filters stored LastPositionSP entries in memory, keeping only those whose bike part number
 * equals the part number passed to the constructor.
 */
package com.tallazo.ebm_persistence.specifications.impl.lastposition;

import android.support.annotation.Nullable;

import com.tallazo.ebm_persistence.entity.LastPositionSP;
import com.tallazo.ebm_persistence.specifications.IPreferencesSpecification;
import com.google.common.base.Predicate;

public class GetLastPositionByPartNumberSpecification implements IPreferencesSpecification<LastPositionSP> {

    /**
     * The value is compared as given, with no trimming or case folding.
     */
    private String partnumber;

    public GetLastPositionByPartNumberSpecification(String partnumber) {
        this.partnumber = partnumber;
    }

    /**
     * Returns a {@link Predicate} with specific implementation.
     *
     * @return a Predicate element needed to filter stored data.
     */
    @Override
    public Predicate<LastPositionSP> getPredicate() {
        return new Predicate<LastPositionSP>() {
            @Override
            public boolean apply(@Nullable LastPositionSP lastPositionSP) {
                // The null check runs first, so an entry without a part number is rejected before
                // equals is called on it. The match is case-sensitive, so "AB1" does not match
                // "ab1", and a null partnumber field matches no entry.
                return lastPositionSP.getBikepartnumber() != null &&
                        lastPositionSP.getBikepartnumber().equals(partnumber);
            }
        };
    }
}
