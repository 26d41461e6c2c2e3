/*
 * Process-wide event bus: post pushes any object into a serialized publish subject, and
 * asObservable returns that same subject, so subscribers receive only objects posted after they
 * subscribe.
 */
package com.tallazo.ebm_wear_support.utils;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class GenericRxBus {

    private static GenericRxBus instance = null;
    private final Subject<Object, Object> _bus;

    private GenericRxBus() {
        _bus = new SerializedSubject<>(PublishSubject.create());
    }

    public static final GenericRxBus getInstance() {
        if (instance == null)
            instance = new GenericRxBus();
        return instance;
    }

    public void post(Object o) {
        _bus.onNext(o);
    }

    public Observable<Object> asObservable() {
        return _bus;
    }

}
