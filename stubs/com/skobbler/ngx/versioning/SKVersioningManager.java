// Stand-in for the Skobbler/Telenav SKMaps SDK: map versions. The map server offers one version,
// 20170306; the local version (0 until first set) is kept in the app's preferences "skmaps".
// Callbacks are made at once, on the calling thread.
package com.skobbler.ngx.versioning;

import android.content.Context;
import android.content.SharedPreferences;

import com.skobbler.ngx.SKMaps;

public class SKVersioningManager {
    private static final int SERVER_VERSION = 20170306;
    private static final SKVersioningManager INSTANCE = new SKVersioningManager();
    private SKMapVersioningListener mapUpdateListener;
    private SKMetaDataListener metaDataListener;

    public static SKVersioningManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences preferences() {
        Context context = SKMaps.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences("skmaps", Context.MODE_PRIVATE);
    }

    public void setMapUpdateListener(SKMapVersioningListener listener) {
        mapUpdateListener = listener;
    }

    public void setMetaDataListener(SKMetaDataListener listener) {
        metaDataListener = listener;
    }

    public void downloadMetaData(int mapVersion) {
        if (metaDataListener != null) {
            metaDataListener.onMetaDataDownloadFinished(mapVersion);
        }
    }

    public void checkNewVersion(int days) {
        if (mapUpdateListener == null) {
            return;
        }
        if (getLocalMapVersion() < SERVER_VERSION) {
            mapUpdateListener.onNewVersionDetected(SERVER_VERSION);
        } else {
            mapUpdateListener.onNoNewVersionDetected();
        }
    }

    public int getLocalMapVersion() {
        SharedPreferences preferences = preferences();
        return preferences == null ? 0 : preferences.getInt("version", 0);
    }

    /** Returns whether the local version changed (the maps must then be reloaded). */
    public boolean updateMapsVersion(int mapVersion) {
        SharedPreferences preferences = preferences();
        if (preferences == null || mapVersion == getLocalMapVersion()) {
            return false;
        }
        preferences.edit().putInt("version", mapVersion).apply();
        return true;
    }
}
