// Stand-in for RxWear 1.3 MessageEventGetDataMap: turns message events into their DataMaps.
package com.patloew.rxwear.transformers;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;

import rx.Observable;

public class MessageEventGetDataMap {
    public static Observable.Transformer<MessageEvent, DataMap> noFilter() {
        return events -> events.map(event -> DataMap.fromByteArray(event.getData()));
    }

    public static Observable.Transformer<MessageEvent, DataMap> filterByPath(String path) {
        return events -> events.filter(event -> event.getPath().equals(path)).compose(noFilter());
    }
}
