/*
 * Hands out one RxBleClient for the whole process, created lazily under double-checked locking on
 * the first call. The Context passed on that first call is the one used to create the client, and
 * every later call ignores its argument.
 */
package es.sytara.bisite.tallazo.ebm_commons.utils;

import android.content.Context;

import com.polidea.rxandroidble.RxBleClient;

public final class RxBleClientFactory {
    private static volatile RxBleClient INSTANCE = null;

    private RxBleClientFactory() {

    }

    public static RxBleClient getInstance(Context appContext) {
        if (INSTANCE == null) {
            synchronized (RxBleClientFactory.class){
                if(INSTANCE==null) {
                    RxBleClient client = RxBleClient.create(appContext);
                    INSTANCE = client;
                }
            }
        }
        return INSTANCE;
    }
}
