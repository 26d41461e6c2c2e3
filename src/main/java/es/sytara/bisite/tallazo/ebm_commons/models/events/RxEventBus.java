package es.sytara.bisite.tallazo.ebm_commons.models.events;

import com.jakewharton.rxrelay.PublishRelay;
import com.jakewharton.rxrelay.SerializedRelay;

import rx.Observable;

/**
 * Event bus for one family of events (T). Subscribers ask for one event class and receive only
 * the events of that class posted after they subscribed.
 */
public class RxEventBus<T> {

    // Serializado: se puede publicar desde varios hilos a la vez.
    private final SerializedRelay<T, T> bus = PublishRelay.<T>create().toSerialized();

    public void post(T event) {
        bus.call(event);
    }

    public <E extends T> Observable<E> observeEvents(Class<E> eventClass) {
        return bus.ofType(eventClass);
    }
}
