package es.sytara.bisite.tallazo.ebm_commons.utils;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.subscriptions.CompositeSubscription;

/**
 * Small helpers for Rx subscriptions.
 */
public final class RxUtils {

    private RxUtils() {
    }

    /**
     * Null-safe unsubscribe.
     */
    public static void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Unsubscribes every subscription of the composite, which stays usable.
     */
    public static void clearCompositeSubscription(CompositeSubscription compositeSubscription) {
        if (compositeSubscription != null) {
            compositeSubscription.clear();
        }
    }

    /**
     * Runs the action on the first item only, once per subscription; every item goes on
     * downstream.
     */
    public static <T> Observable<T> withDoOnFirst(final Observable<T> source, final Action1<? super T> action) {
        return Observable.defer(new Func0<Observable<T>>() {
            @Override
            public Observable<T> call() {
                final AtomicBoolean first = new AtomicBoolean(true);
                return source.doOnNext(new Action1<T>() {
                    @Override
                    public void call(T item) {
                        if (first.compareAndSet(true, false)) {
                            action.call(item);
                        }
                    }
                });
            }
        });
    }
}
