/*
 * Keeps a whole list of T serialized under one preferences key through Prefser and implements the
 * repository contract on that list in memory. Each operation reads the full list with the
 * TypeToken, getting an empty ArrayList when the key is absent. It then changes the list, writes
 * it back and emits synchronously on the subscribing thread. Item identity comes from equals(),
 * through indexOf and remove. Queries filter with a Guava Predicate taken from an
 * IPreferencesSpecification.
 */
package com.tallazo.ebm_persistence.repositories;

import com.tallazo.ebm_persistence.specifications.IPreferencesSpecification;
import com.tallazo.ebm_persistence.specifications.ISpecification;
import com.github.pwittchen.prefser.library.Prefser;
import com.github.pwittchen.prefser.library.TypeToken;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;

import timber.log.Timber;

public final class PreferencesRepository<T> implements IRepository<T> {

    /**
     * Carries the generic List<T> type so Prefser can deserialize the stored list; a plain Class
     * would lose T to erasure.
     */
    private final TypeToken<List<T>> typeToken;
    private final Prefser prefser;
    /**
     * Every method reads and rewrites the whole list stored under this single key.
     */
    private final String key;

    public PreferencesRepository(Prefser prefser, String key, TypeToken<List<T>> typeToken){
        this.typeToken = typeToken;
        this.prefser = prefser;
        this.key = key;
    }

    /**
     * Replaces the stored value under key with the given items in one write.
     */
    private void saveItemsOnPreferences(Iterable<T> items){
        prefser.put(key,items);
        prefser.getPreferences().edit().apply();
    }

    @Override
    public Observable<T> add(final T item) {
        return Observable.create(new Action1<Emitter<T>>() {
            @Override
            public void call(final Emitter<T> tEmitter) {
                // Items are appended without a duplicate check, so adding an equal item twice
                // stores it twice.
                List<T> itemsSaved = prefser.get(key,typeToken,new ArrayList<T>());
                itemsSaved.add(item);
                saveItemsOnPreferences(itemsSaved);
                tEmitter.onNext(item);
                tEmitter.onCompleted();
            }
        },Emitter.BackpressureMode.LATEST);
    }

    @Override
    public Observable<List<T>> add(final Iterable<T> items) {
        return Observable.create(new Action1<Emitter<List<T>>>() {
            @Override
            public void call(Emitter<List<T>> listEmitter) {
                List<T> itemsSaved = prefser.get(key,typeToken,new ArrayList<T>());
                // The Iterable is cast to List for addAll and for the emission, so it must be a
                // List.
                itemsSaved.addAll((List<T>) items);
                saveItemsOnPreferences(itemsSaved);
                listEmitter.onNext((List<T>) items);
                listEmitter.onCompleted();
            }
        },Emitter.BackpressureMode.LATEST);
    }

    @Override
    public Observable<T> update(final T item) {
        return Observable.create(new Action1<Emitter<T>>() {
            @Override
            public void call(final Emitter<T> tEmitter) {
                List<T> itemsSaved = prefser.get(key,typeToken,new ArrayList<T>());
                // Only an existing equal element is replaced: with stored [a, b] and b2.equals(b),
                // the list becomes [a, b2]. An item with no equal element leaves the list
                // unchanged but is still emitted.
                int idx = itemsSaved.indexOf(item);

                if(idx >= 0){
                    itemsSaved.set(idx,item);
                }
                saveItemsOnPreferences(itemsSaved);
                tEmitter.onNext(item);
                tEmitter.onCompleted();
            }
        },Emitter.BackpressureMode.LATEST);
    }

    @Override
    public Observable<List<T>> update(final Iterable<T> items) {
        return Observable.create(new Action1<Emitter<List<T>>>() {
            @Override
            public void call(final Emitter<List<T>> listEmitter) {

                List<T> itemsSaved = prefser.get(key,typeToken,new ArrayList<T>());
                // Each input item replaces its equal element if one exists; items with no match
                // are skipped silently.
                for (T item : items) {
                    int idx = itemsSaved.indexOf(item);

                    if(idx >= 0){
                        itemsSaved.set(idx,item);
                    }
                }
                saveItemsOnPreferences(itemsSaved);
                listEmitter.onNext((List<T>) items);
                listEmitter.onCompleted();
            }
        },Emitter.BackpressureMode.LATEST);
    }

    @Override
    public Observable<T> save(final T item) {
        return Observable.create(new Action1<Emitter<T>>() {
            @Override
            public void call(Emitter<T> tEmitter) {
                List<T> itemsSaved = prefser.get(key,typeToken,new ArrayList<T>());
                // Upsert by equals(): with stored [a, b], saving b2 equal to b gives [a, b2], and
                // saving c gives [a, b, c].
                int idx = itemsSaved.indexOf(item);

                Timber.d("índice del item: %d ",idx);

                if(idx >= 0){
                    Timber.d("existe el item: %d ",idx);
                    itemsSaved.set(idx,item);
                }else{
                    Timber.d("no existe el item: %d ",idx);
                    itemsSaved.add(item);
                }
                saveItemsOnPreferences(itemsSaved);
                tEmitter.onNext(item);
                tEmitter.onCompleted();
            }
        },Emitter.BackpressureMode.LATEST);
    }

    @Override
    public Observable<List<T>> save(final Iterable<T> items) {
        return Observable.create(new Action1<Emitter<List<T>>>() {
            @Override
            public void call(final Emitter<List<T>> listEmitter) {
                List<T> itemsSaved = prefser.get(key,typeToken,new ArrayList<T>());
                for (T item : items) {
                    // Each item is matched against the list as already changed by earlier items.
                    // So input [c, c2], with c2 equal to c and stored [a], ends as [a, c2].
                    int idx = itemsSaved.indexOf(item);
                    if(idx >=0){
                        itemsSaved.set(idx,item);
                    }else{
                        itemsSaved.add(item);
                    }
                }

                saveItemsOnPreferences(itemsSaved);
                listEmitter.onNext((List<T>) items);
                listEmitter.onCompleted();
            }
        },Emitter.BackpressureMode.LATEST);
    }

    @Override
    public Observable<Boolean> remove(final T item) {
        return Observable.create(new Action1<Emitter<Boolean>>() {
            @Override
            public void call(Emitter<Boolean> emitter) {
                List<T> itemsSaved = prefser.get(key,typeToken,new ArrayList<T>());
                // List.remove(Object) drops only the first equal element and returns whether one
                // was found. The list is written back even when nothing changed.
                boolean result = itemsSaved.remove(item);
                saveItemsOnPreferences(itemsSaved);

                emitter.onNext(result);
                emitter.onCompleted();
            }
        },Emitter.BackpressureMode.LATEST);
    }

    @Override
    public Observable<Boolean> remove(ISpecification specification) {
        // Throws as soon as it is called, before any Observable exists.
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<List<T>> query(final ISpecification specification, boolean freeze) {
        return Observable.create(new Action1<Emitter<List<T>>>() {
            @Override
            public void call(final Emitter<List<T>> listEmitter) {
                // The specification must be an IPreferencesSpecification, or the cast fails when
                // subscribed.
                Predicate<T> predicate = ((IPreferencesSpecification<T>)specification).getPredicate();

                List<T> itemsSaved = prefser.get(key,typeToken,new ArrayList<T>());
                // Collections2.filter returns a live view, so it is copied into a new ArrayList
                // before being emitted.
                List<T> result = Lists.newArrayList(Collections2.filter(itemsSaved,predicate));

                listEmitter.onNext(result);
                listEmitter.onCompleted();
            }
        },Emitter.BackpressureMode.LATEST);
    }

    @Override
    public long count(ISpecification specification) {
        // Synchronous counterpart of query that returns only the number of matching items.
        Predicate<T> predicate = ((IPreferencesSpecification<T>)specification).getPredicate();
        List<T> itemsSaved = prefser.get(key,typeToken,new ArrayList<T>());
        List<T> result = Lists.newArrayList(Collections2.filter(itemsSaved,predicate));

        return result.size();
    }
}
