// Stand-in for the Skobbler/Telenav SKMaps SDK: map metadata callback.
package com.skobbler.ngx.versioning;

public interface SKMetaDataListener {
    void onMetaDataDownloadFinished(int mapVersion);
}
