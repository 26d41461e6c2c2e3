// Stand-in for the Skobbler/Telenav SKMaps SDKTools: storage helpers.
package com.skobbler.ngx.sdktools.download;

import java.io.File;

public class SKToolsDownloadUtils {
    /** Bytes free for this app at the path (0 if the path does not exist). */
    public static long getAvailableMemorySize(String path) {
        return new File(path).getUsableSpace();
    }
}
