// Stand-in for the Skobbler/Telenav SKMaps SDK: library lifecycle. There is no native engine;
// initializing creates the resources folder and reports the result at once.
package com.skobbler.ngx;

import android.content.Context;

import java.io.File;

public class SKMaps {
    private static final SKMaps INSTANCE = new SKMaps();
    private Context context;
    private SKMapsInitSettings settings;

    public static SKMaps getInstance() {
        return INSTANCE;
    }

    public void initializeSKMaps(Context context, SKMapsInitializationListener listener, SKMapsInitSettings settings) {
        this.context = context.getApplicationContext();
        File resources = new File(settings.getMapResourcesPath());
        boolean ready = resources.isDirectory() || resources.mkdirs();
        this.settings = ready ? settings : null;
        listener.onLibraryInitialized(ready);
    }

    public boolean isSKMapsInitialized() {
        return settings != null;
    }

    public byte getConnectivityMode() {
        return settings.getConnectivityMode();
    }

    public SKMapsInitSettings getMapInitSettings() {
        return settings;
    }

    /** The application context given at initialization (null before), for the other managers. */
    public Context getContext() {
        return context;
    }

    public void destroySKMaps() {
        settings = null;
    }

    public void finalizeLibrary() {
    }
}
