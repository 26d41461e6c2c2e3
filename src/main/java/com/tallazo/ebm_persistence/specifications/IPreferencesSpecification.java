/*
 * Specification filtering in-memory items of type T with a Guava Predicate.
 */
package com.tallazo.ebm_persistence.specifications;

import com.google.common.base.Predicate;

public interface IPreferencesSpecification<T> extends ISpecification {
    Predicate<T> getPredicate();
}
