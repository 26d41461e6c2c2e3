// Stand-in for the Skobbler/Telenav SKMaps SDK: initialization settings (resources folder, connectivity mode).
package com.skobbler.ngx;

import com.skobbler.ngx.navigation.SKAdvisorSettings;

public class SKMapsInitSettings {
    private String mapResourcesPath;
    private byte connectivityMode;

    public String getMapResourcesPath() {
        return mapResourcesPath;
    }

    public void setMapResourcesPath(String mapResourcesPath) {
        this.mapResourcesPath = mapResourcesPath;
    }

    public byte getConnectivityMode() {
        return connectivityMode;
    }

    public void setConnectivityMode(byte connectivityMode) {
        this.connectivityMode = connectivityMode;
    }

    /** The stand-in has no voice advisor; the settings are not kept. */
    public void setAdvisorSettings(SKAdvisorSettings advisorSettings) {
    }
}
