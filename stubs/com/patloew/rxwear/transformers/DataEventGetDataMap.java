// Stand-in for RxWear 1.3 DataEventGetDataMap: turns data events into their DataMaps.
package com.patloew.rxwear.transformers;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataMap;

import rx.Observable;

public class DataEventGetDataMap {
    public static Observable.Transformer<DataEvent, DataMap> noFilter() {
        return events -> events.map(event -> DataMap.fromByteArray(event.getDataItem().getData()));
    }
}
