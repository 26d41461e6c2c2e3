/*
 * Implements the repository contract on DBFlow for one model class by running each write, delete
 * and query as an asynchronous DBFlow transaction wrapped in an RxJava Observable. Single-item
 * writes run a ProcessModelTransaction inside a PriorityTransactionWrapper and emit the processed
 * model. List writes run a FastStoreModelTransaction through the model adapter of the class and
 * emit the input list once the transaction succeeds. Queries, counts and bulk removal need the
 * specification to be an IDBFlowSpecification that supplies a DBFlow Where clause. Nothing runs
 * until an Observable is subscribed, and each subscription starts a fresh transaction.
 */
package com.tallazo.ebm_persistence.repositories;

import android.support.annotation.Nullable;

import com.tallazo.ebm_persistence.specifications.IDBFlowSpecification;
import com.tallazo.ebm_persistence.specifications.ISpecification;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.PriorityTransactionWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Bounded by BaseModel so that save(), update() and delete() can be called on each model itself,
 * while the database definition supplies the executor that runs the transactions.
 */
public final class DBFlowRepository<T extends BaseModel> implements IRepository<T> {

    /**
     * Database whose asynchronous transaction executor runs every write, delete and bulk
     * transaction issued here.
     */
    private DatabaseDefinition databaseDefinition;
    /**
     * Model class used to look up the DBFlow model adapter that the list transactions insert,
     * update or save through.
     */
    private Class<T> type;

    public DBFlowRepository(DatabaseDefinition databaseDefinition, Class<T> type) {
        this.databaseDefinition = databaseDefinition;
        this.type = type;
    }

    /**
     * Writes with save() in a single-model transaction, emits the saved model from the process
     * listener and completes from the success callback. A transaction failure is forwarded to
     * onError. Unlike the other single-item methods, this one leaves runCallbacksOnSameThread
     * unset, so success and error run under DBFlow's default callback threading. It performs the
     * same write as save(item) and differs only in where completion is signaled.
     */
    @Override
    public Observable<T> add(final T item) {
        //Se agrega un nuevo registro y se devuelve el objeto entidad con el id creado
        return Observable.create(new Action1<Emitter<T>>() {
            @Override
            public void call(final Emitter<T> tEmitter) {
                // DBFlow calls this process callback once for each model added to the builder,
                // which here is only the single item.
                final ProcessModelTransaction<T> processModelTransaction = new ProcessModelTransaction.Builder<>(new ProcessModelTransaction.ProcessModel<T>() {
                    @Override
                    public void processModel(T t) {
                        t.save();
                    }
                }).processListener(new ProcessModelTransaction.OnModelProcessListener<T>() {
                    @Override
                    public void onModelProcessed(long current, long total, T modifiedModel) {
                        // current and total count the processed models, 1 of 1 here, and are
                        // ignored; the model itself is emitted.
                        tEmitter.onNext(modifiedModel);
                    }
                }).add(item).build();

                PriorityTransactionWrapper priorityTransactionWrapper = new PriorityTransactionWrapper.Builder(processModelTransaction)
                        .priority(2)
                        .build();

                // build().execute() queues the transaction and returns at once, so results reach
                // the subscriber only through the callbacks.
                databaseDefinition.beginTransactionAsync(priorityTransactionWrapper)
                        .success(new Transaction.Success() {
                            @Override
                            public void onSuccess(Transaction transaction) {
                                tEmitter.onCompleted();
                            }
                        }).error(new Transaction.Error() {
                    @Override
                    public void onError(Transaction transaction, Throwable error) {
                        tEmitter.onError(error);
                    }
                }).build().execute();

            }
        }, Emitter.BackpressureMode.LATEST);
    }

    /**
     * Bulk-inserts the list through the model adapter in one FastStoreModelTransaction. On success
     * it emits the list and then completes; on failure it forwards the error without emitting
     * anything.
     */
    @Override
    public Observable<List<T>> add(final Iterable<T> items) {
        //Permite guardar una lista objetos y devolver la lista con los id's generados
        return Observable.create(new Action1<Emitter<List<T>>>() {
            @Override
            public void call(final Emitter<List<T>> listEmitter) {
                // The Iterable is cast to List here and again in the success callback, so callers
                // must pass a List; any other Iterable throws ClassCastException once subscribed.
                FastStoreModelTransaction<T> fastStoreModelTransaction = FastStoreModelTransaction
                        .insertBuilder(FlowManager.<T>getModelAdapter(type))
                        .addAll((List<T>) items).build();

                databaseDefinition.beginTransactionAsync(fastStoreModelTransaction)
                        .success(new Transaction.Success() {
                            @Override
                            public void onSuccess(Transaction transaction) {
                                // Emits the caller's own list instance, not a copy reloaded from
                                // the database.
                                listEmitter.onNext((List<T>) items);
                                listEmitter.onCompleted();
                            }
                        }).error(new Transaction.Error() {
                    @Override
                    public void onError(Transaction transaction, Throwable error) {
                        listEmitter.onError(error);
                    }
                }).build().execute();
            }
        }, Emitter.BackpressureMode.LATEST);
    }

    /**
     * Writes with update() in a single-model transaction. The process listener both emits and
     * completes, so only the error callback is left to signal failure.
     * runCallbacksOnSameThread(true) makes DBFlow invoke success and error on the transaction's
     * thread instead of through its callback handler.
     */
    @Override
    public Observable<T> update(final T item) {
        //Se actualiza un registro y se devuelve el objeto con los datos actualizados
        return Observable.create(new Action1<Emitter<T>>() {
            @Override
            public void call(final Emitter<T> tEmitter) {
                final ProcessModelTransaction<T> processModelTransaction = new ProcessModelTransaction.Builder<>(new ProcessModelTransaction.ProcessModel<T>() {
                    @Override
                    public void processModel(T t) {
                        t.update();
                    }
                }).processListener(new ProcessModelTransaction.OnModelProcessListener<T>() {
                    @Override
                    public void onModelProcessed(long current, long total, T modifiedModel) {
                        tEmitter.onNext(modifiedModel);
                        tEmitter.onCompleted();
                    }
                }).add(item).build();

                PriorityTransactionWrapper priorityTransactionWrapper = new PriorityTransactionWrapper.Builder(processModelTransaction)
                        .priority(2)
                        .build();

                databaseDefinition.beginTransactionAsync(priorityTransactionWrapper)
                        .success(new Transaction.Success() {
                            // Empty because completion has already been signaled from the process
                            // listener.
                            @Override
                            public void onSuccess(Transaction transaction) {
                            }
                        }).runCallbacksOnSameThread(true)
                        .error(new Transaction.Error() {
                            @Override
                            public void onError(Transaction transaction, Throwable error) {
                                tEmitter.onError(error);
                            }
                        }).build().execute();
            }
        }, Emitter.BackpressureMode.LATEST);
    }

    /**
     * Follows the bulk-insert flow but builds an update transaction, so the list's rows are
     * updated through the adapter rather than inserted. Its callbacks run on the transaction
     * thread, and the Iterable must be a List.
     */
    @Override
    public Observable<List<T>> update(final Iterable<T> items) {
        return Observable.create(new Action1<Emitter<List<T>>>() {
            @Override
            public void call(final Emitter<List<T>> listEmitter) {
                FastStoreModelTransaction<T> fastStoreModelTransaction = FastStoreModelTransaction.updateBuilder(FlowManager.<T>getModelAdapter(type))
                        .addAll((List<T>) items).build();

                databaseDefinition.beginTransactionAsync(fastStoreModelTransaction)
                        .success(new Transaction.Success() {
                            @Override
                            public void onSuccess(Transaction transaction) {
                                listEmitter.onNext((List<T>) items);
                                listEmitter.onCompleted();
                            }
                        }).runCallbacksOnSameThread(true)
                        .error(new Transaction.Error() {
                            @Override
                            public void onError(Transaction transaction, Throwable error) {
                                listEmitter.onError(error);
                            }
                        }).build().execute();
            }
        }, Emitter.BackpressureMode.LATEST);
    }

    /**
     * Follows the same single-model flow as update(item) but uses save() as the write. Emission
     * and completion both come from the process listener, so the success callback has nothing to
     * do.
     */
    @Override
    public Observable<T> save(final T item) {
        //Se intenta guardar el objeto, si ya existe se actualiza
        return Observable.create(new Action1<Emitter<T>>() {
            @Override
            public void call(final Emitter<T> tEmitter) {
                final ProcessModelTransaction<T> processModelTransaction = new ProcessModelTransaction.Builder<>(new ProcessModelTransaction.ProcessModel<T>() {
                    @Override
                    public void processModel(T t) {
                        t.save();
                    }
                }).processListener(new ProcessModelTransaction.OnModelProcessListener<T>() {
                    @Override
                    public void onModelProcessed(long current, long total, T modifiedModel) {
                        tEmitter.onNext(modifiedModel);
                        tEmitter.onCompleted();
                    }
                }).add(item).build();

                PriorityTransactionWrapper priorityTransactionWrapper = new PriorityTransactionWrapper.Builder(processModelTransaction)
                        .priority(2)
                        .build();

                databaseDefinition.beginTransactionAsync(priorityTransactionWrapper)
                        .success(new Transaction.Success() {
                            @Override
                            public void onSuccess(Transaction transaction) {
                            }
                        }).runCallbacksOnSameThread(true)
                        .error(new Transaction.Error() {
                            @Override
                            public void onError(Transaction transaction, Throwable error) {
                                tEmitter.onError(error);
                            }
                        }).build().execute();
            }
        }, Emitter.BackpressureMode.LATEST);
    }

    /**
     * Bulk write through saveBuilder. It follows the same emit-the-input-list pattern as the other
     * list writes, so the Iterable must be a List here too.
     */
    @Override
    public Observable<List<T>> save(final Iterable<T> items) {
        return Observable.create(new Action1<Emitter<List<T>>>() {
            @Override
            public void call(final Emitter<List<T>> listEmitter) {
                FastStoreModelTransaction<T> fastStoreModelTransaction = FastStoreModelTransaction.saveBuilder(FlowManager.<T>getModelAdapter(type)).addAll((List<T>) items).build();

                databaseDefinition.beginTransactionAsync(fastStoreModelTransaction)
                        .success(new Transaction.Success() {
                            @Override
                            public void onSuccess(Transaction transaction) {
                                listEmitter.onNext((List<T>) items);
                                listEmitter.onCompleted();
                            }
                        }).runCallbacksOnSameThread(true)
                        .error(new Transaction.Error() {
                            @Override
                            public void onError(Transaction transaction, Throwable error) {
                                listEmitter.onError(error);
                            }
                        }).build().execute();
            }
        }, Emitter.BackpressureMode.LATEST);
    }

    /**
     * Deletes the item with delete() in a single-model transaction, emits true once the model has
     * been processed, and then completes. A transaction failure goes to onError rather than
     * emitting false.
     */
    @Override
    public Observable<Boolean> remove(final T item) {
        return Observable.create(new Action1<Emitter<Boolean>>() {
            @Override
            public void call(final Emitter<Boolean> emitter) {
                final ProcessModelTransaction<T> processModelTransaction = new ProcessModelTransaction.Builder<>(new ProcessModelTransaction.ProcessModel<T>() {
                    @Override
                    public void processModel(T t) {
                        t.delete();
                    }
                }).processListener(new ProcessModelTransaction.OnModelProcessListener<T>() {
                    @Override
                    public void onModelProcessed(long current, long total, T modifiedModel) {
                        emitter.onNext(true);
                        emitter.onCompleted();
                    }
                }).add(item).build();

                PriorityTransactionWrapper priorityTransactionWrapper = new PriorityTransactionWrapper.Builder(processModelTransaction)
                        .priority(2)
                        .build();

                databaseDefinition.beginTransactionAsync(priorityTransactionWrapper)
                        .success(new Transaction.Success() {
                            @Override
                            public void onSuccess(Transaction transaction) {
                            }
                        }).runCallbacksOnSameThread(true)
                        .error(new Transaction.Error() {
                            @Override
                            public void onError(Transaction transaction, Throwable error) {
                                emitter.onError(error);
                            }
                        }).build().execute();
            }
        }, Emitter.BackpressureMode.LATEST);
    }

    /**
     * Loads the matching models with query, deletes each one in its own prioritized transaction,
     * and reduces the per-item results to a single Boolean. Unlike remove(item), a failed delete
     * is emitted as false rather than as an error, so every item reports back and toList can
     * finish.
     */
    @Override
    public Observable<Boolean> remove(final ISpecification specification) {
        // Moves the query subscription and the downstream deletes onto RxJava's io scheduler.
        return query(specification,false)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMapIterable(new Func1<List<T>, Iterable<T>>() {
                    @Override
                    public Iterable<T> call(List<T> ts) {
                        return ts;
                    }
                }).flatMap(new Func1<T, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(final T item) {
                        return Observable.create( new Action1<Emitter<Boolean>>() {
                            @Override
                            public void call(final Emitter<Boolean> emitter) {
                                final ProcessModelTransaction<T> processModelTransaction = new ProcessModelTransaction.Builder<>(new ProcessModelTransaction.ProcessModel<T>() {
                                    @Override
                                    public void processModel(T t) {
                                        t.delete();
                                    }
                                }).add(item).build();

                                PriorityTransactionWrapper priorityTransactionWrapper = new PriorityTransactionWrapper.Builder(processModelTransaction)
                                        .priority(2)
                                        .build();

                                databaseDefinition.beginTransactionAsync(priorityTransactionWrapper)
                                        .success(new Transaction.Success() {
                                            @Override
                                            public void onSuccess(Transaction transaction) {
                                                emitter.onNext(true);
                                                emitter.onCompleted();
                                            }
                                        }).runCallbacksOnSameThread(true)
                                        .error(new Transaction.Error() {
                                            @Override
                                            public void onError(Transaction transaction, Throwable error) {
                                                // Turning a failure into false keeps the merged
                                                // stream completing, which toList needs before it
                                                // can emit.
                                                emitter.onNext(false);
                                                emitter.onCompleted();
                                            }
                                        }).build().execute();
                            }
                        }, Emitter.BackpressureMode.LATEST);
                    }
                }).toList().flatMap(new Func1<List<Boolean>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(List<Boolean> results) {
                        // Example: three matches whose deletes give [true, false, true] yield
                        // false, and [true, true] yields true. No matching rows give an empty list
                        // and therefore false.
                        return results.size() > 0 && !results.contains(false) ? Observable.just(true) : Observable.just(false);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
   }

    /**
     * Runs the specification's Where clause as an asynchronous DBFlow query, emits the result list
     * once and completes, with delivery moved to RxJava's io scheduler. The specification must be
     * an IDBFlowSpecification, or the cast throws ClassCastException when subscribed.
     */
    @Override
    public Observable<List<T>> query(final ISpecification specification, boolean freeze) {

        Observable<List<T>> tObservable = Observable.create(new Action1<Emitter<List<T>>>() {
            @Override
            public void call(final Emitter<List<T>> listEmitter) {

                Where<T> query = ((IDBFlowSpecification<T>) specification).getQuery();
                query.async()
                        .queryListResultCallback(new QueryTransaction.QueryResultListCallback<T>() {
                            @Override
                            public void onListQueryResult(QueryTransaction transaction, @Nullable List<T> tResult) {
                                try {
                                    // The list may be null, as the annotation allows, and is
                                    // passed on unchanged. onCompleted sits in finally so that
                                    // completion is signaled whether or not onNext throws.
                                    listEmitter.onNext(tResult);
                                } catch (Exception ex) {
                                    listEmitter.onError(ex);

                                } finally {
                                    listEmitter.onCompleted();
                                }
                            }
                        }).success(new Transaction.Success() {
                    // Left empty because the result callback has already emitted and completed.
                    @Override
                    public void onSuccess(Transaction transaction) {

                    }
                })
                        .error(new Transaction.Error() {
                            @Override
                            public void onError(Transaction transaction, Throwable error) {
                                listEmitter.onError(error);
                            }
                        }).execute();
            }
        }, Emitter.BackpressureMode.LATEST).observeOn(Schedulers.io());

            return tObservable;
    }

    /**
     * Unlike the Observable methods, this runs synchronously on the caller's thread and returns
     * the number of rows matched by the specification's Where clause. It applies the same
     * IDBFlowSpecification cast.
     */
    @Override
    public long count(ISpecification specification) {
        Where<T> query = ((IDBFlowSpecification<T>) specification).getQuery();
        return query.count();
    }
}
