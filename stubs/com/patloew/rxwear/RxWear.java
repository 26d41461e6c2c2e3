// Stand-in for RxWear 1.3 and the Wearable data layer: messages and data items go through a static in-process bus, so what one side sends on a path reaches every listener of that path in this process.
package com.patloew.rxwear;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.MessageEvent;
import com.jakewharton.rxrelay.PublishRelay;
import com.jakewharton.rxrelay.Relay;

import java.util.concurrent.atomic.AtomicInteger;

import rx.Completable;
import rx.Observable;

public class RxWear {
    private static final Relay<MessageEvent, MessageEvent> MESSAGES = PublishRelay.<MessageEvent>create().toSerialized();
    private static final Relay<DataEvent, DataEvent> DATA = PublishRelay.<DataEvent>create().toSerialized();
    private static final AtomicInteger REQUEST_IDS = new AtomicInteger();
    private static final int FILTER_PREFIX = 1;

    private final Message message = new Message();
    private final Data data = new Data();

    public RxWear(Context context) {}

    /** The in-process bus is always connected. */
    public Completable checkConnection() { return Completable.complete(); }

    public Message message() { return message; }

    public Data data() { return data; }

    private static boolean matches(String path, String wanted, int filterType) {
        return filterType == FILTER_PREFIX ? path.startsWith(wanted) : path.equals(wanted);
    }

    public static class Message {
        public Observable<MessageEvent> listen(String path, int filterType) {
            return MESSAGES.filter(event -> matches(event.getPath(), path, filterType));
        }

        /** Emits the request id once the message is on the bus. */
        public DataMapBuilder<Integer> sendDataMapToAllRemoteNodes(String path) {
            return new DataMapBuilder<>(path, (to, dataMap) -> {
                MESSAGES.call(new MessageEvent(to, dataMap.toByteArray()));
                return REQUEST_IDS.incrementAndGet();
            });
        }
    }

    public static class Data {
        public Observable<DataEvent> listen(String path, int filterType) {
            return DATA.filter(event -> matches(event.getDataItem().getUri().getPath(), path, filterType));
        }

        /** Emits the stored item once its change is on the bus. */
        public DataMapBuilder<DataItem> putDataMap() {
            return new DataMapBuilder<>(null, (to, dataMap) -> {
                DataItem item = new DataItem(Uri.parse("wear://local" + to), dataMap.toByteArray());
                DATA.call(new DataEvent(item));
                return item;
            });
        }
    }
}
