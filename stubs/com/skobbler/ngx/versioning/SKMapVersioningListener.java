// Stand-in for the Skobbler/Telenav SKMaps SDK: map version callbacks.
package com.skobbler.ngx.versioning;

public interface SKMapVersioningListener {
    void onMapVersionSet(int mapVersion);

    void onNewVersionDetected(int mapVersion);

    void onNoNewVersionDetected();

    void onVersionFileDownloadTimeout();
}
