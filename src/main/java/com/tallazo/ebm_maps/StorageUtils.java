package com.tallazo.ebm_maps;

import android.content.Context;

import java.io.File;

/**
 * Chooses where the map resources are stored: the app's files folder on internal or external
 * storage, whichever has more free space.
 */
public final class StorageUtils {

    /** Maps need at least this much free space (50 MB). */
    private static final long MINIMUM_FREE_SPACE = 50L * 1024L * 1024L;

    private StorageUtils() {
    }

    public static String chooseStoragePath(Context context) {
        File path = context.getFilesDir();
        File external = context.getExternalFilesDir(null);
        if (external != null && external.getUsableSpace() > path.getUsableSpace()) {
            path = external;
        }
        return path.getAbsolutePath();
    }

    /** The chosen storage path, or null when it has less than MINIMUM_FREE_SPACE free. */
    public static String enoughSpaceAvailableStoragePath(Context context) {
        String path = chooseStoragePath(context);
        return new File(path).getUsableSpace() >= MINIMUM_FREE_SPACE ? path : null;
    }
}
