package com.tallazo.ebm_maps;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.tallazo.ebm_maps.persistence.DownloadResource;

import java.util.ArrayList;
import java.util.List;

/**
 * Preferences of the maps module (resources path, download queue and step, update flags). Missing
 * values read as "", 0 or false.
 */
public class MapPreferences {

    private final SharedPreferences preferences;

    public MapPreferences(Context context) {
        preferences = context.getSharedPreferences("mapPreferences", Context.MODE_PRIVATE);
    }

    public String getStringPreference(String key) {
        return preferences.getString(key, "");
    }

    public int getIntPreference(String key) {
        return preferences.getInt(key, 0);
    }

    public boolean getBooleanPreference(String key) {
        return preferences.getBoolean(key, false);
    }

    public void saveStringPreference(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void saveBooleanPreference(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * The queue is kept as a JSON array of the resource codes, in queue order, under
     * "downloadQueue".
     */
    public void saveDownloadQueuePreference(List<DownloadResource> downloadQueue) {
        List<String> codes = new ArrayList<>();
        for (DownloadResource resource : downloadQueue) {
            codes.add(resource.getCode());
        }
        saveStringPreference("downloadQueue", new Gson().toJson(codes));
    }

    /** Step of the current download to resume from, read back as "downloadStepIndex". */
    public void saveDownloadStepPreference(int downloadStepIndex) {
        preferences.edit().putInt("downloadStepIndex", downloadStepIndex).apply();
    }
}
