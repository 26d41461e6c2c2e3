/*
 * Process-wide event bus: post pushes any object to every current subscriber of asObservable,
 * which sees only objects posted after it subscribed, and getInstance lazily builds the one shared
 * instance.
 */
package es.sytara.bisite.tallazo.ebm_commons.base;

import com.jakewharton.rxrelay.PublishRelay;
import com.jakewharton.rxrelay.SerializedRelay;

import rx.Observable;

/**
 * Standard RxBus class definitions
 */
public class GenericRxBus {

    private static volatile GenericRxBus INSTANCE = null;

    private final SerializedRelay<Object, Object> _bus;

    private GenericRxBus() {
        if (INSTANCE != null) {
            throw new IllegalStateException("Already Instantiated");
        }
        _bus = PublishRelay.create().toSerialized();
    }

    public static GenericRxBus getInstance() {
        if (INSTANCE == null) {
            synchronized (GenericRxBus.class) {
                // Rechecked under the lock so that two threads which both saw null still build
                // only one bus.
                if (INSTANCE == null) {
                    INSTANCE = new GenericRxBus();
                }
            }
        }
        return INSTANCE;
    }

    public void post(Object o) {
        _bus.call(o);
    }

    public Observable<Object> asObservable() {
        // A subscriber slower than the posters keeps only the newest pending object and drops the
        // older ones.
        return _bus.onBackpressureLatest();
    }

    public boolean hasObservers() {
        return _bus.hasObservers();
    }

}
