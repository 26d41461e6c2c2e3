/*
 * Reactive repository contract for items of type T: writes, removals and queries return
 * Observables, count returns synchronously, and queries and bulk removal take a specification.
 */
package com.tallazo.ebm_persistence.repositories;

import com.tallazo.ebm_persistence.specifications.ISpecification;

import java.util.List;

import rx.Observable;

public interface IRepository<T> {
    Observable<T> add(T item);
    Observable<List<T>> add(Iterable<T> items);

    Observable<T> update(T item);
    Observable<List<T>> update(Iterable<T> items);

    Observable<T> save(T item);
    Observable<List<T>> save(Iterable<T> items);

    Observable<Boolean> remove(T item);
    Observable<Boolean> remove(ISpecification specification);

    Observable<List<T>> query(ISpecification specification, boolean freeze);

    long count(ISpecification specification);
}
