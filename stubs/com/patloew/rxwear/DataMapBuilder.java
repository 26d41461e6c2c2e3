// Stand-in for RxWear 1.3's DataMap request builders: collects the values, sends them when subscribed.
package com.patloew.rxwear;

import com.google.android.gms.wearable.DataMap;

import rx.Observable;
import rx.functions.Func2;

public class DataMapBuilder<T> {
    private final DataMap dataMap = new DataMap();
    private final Func2<String, DataMap, T> send;
    private String path;

    DataMapBuilder(String path, Func2<String, DataMap, T> send) {
        this.path = path;
        this.send = send;
    }

    /**
     * Ignored in this stub; in RxWear it marks the data put as urgent.
     */
    public DataMapBuilder<T> urgent() { return this; }
    public DataMapBuilder<T> to(String path) { this.path = path; return this; }
    public DataMapBuilder<T> putInt(String key, int value) { dataMap.putInt(key, value); return this; }
    public DataMapBuilder<T> putFloat(String key, float value) { dataMap.putFloat(key, value); return this; }
    public DataMapBuilder<T> putDouble(String key, double value) { dataMap.putDouble(key, value); return this; }
    public DataMapBuilder<T> putLong(String key, long value) { dataMap.putLong(key, value); return this; }
    public DataMapBuilder<T> putString(String key, String value) { dataMap.putString(key, value); return this; }

    public Observable<T> toObservable() {
        return Observable.fromCallable(() -> send.call(path, dataMap));
    }
}
