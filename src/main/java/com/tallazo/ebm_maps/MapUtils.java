package com.tallazo.ebm_maps;

import android.content.res.AssetManager;

import com.skobbler.ngx.map.SKMapSurfaceView;
import com.skobbler.ngx.map.SKMapViewStyle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Asset copying for the map resources and the map style.
 */
public final class MapUtils {

    /** Set from the manifest meta-data provideMultipleMapSupport. */
    public static boolean isMultipleMapSupportEnabled;

    private MapUtils() {
    }

    /** Copies assets/assetFolder/fileName to targetFolder/fileName. */
    public static void copyAsset(AssetManager assetManager, String assetFolder, String targetFolder,
                                 String fileName) throws IOException {
        try (InputStream in = assetManager.open(assetFolder + "/" + fileName);
             OutputStream out = new FileOutputStream(new File(targetFolder, fileName))) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** Copies the files of assets/assetFolder (not its subfolders) into targetFolder. */
    public static void copyAssetsToFolder(AssetManager assetManager, String assetFolder, String targetFolder)
            throws IOException {
        for (String fileName : assetManager.list(assetFolder)) {
            String[] children = assetManager.list(assetFolder + "/" + fileName);
            if (children != null && children.length > 0) {
                continue;
            }
            copyAsset(assetManager, assetFolder, targetFolder, fileName);
        }
    }

    /**
     * Style "automatic" takes the day/night style given as automaticStyle. A style name is the
     * folder under the map resources that holds name.json.
     */
    public static void setMapStyle(SKMapSurfaceView mapView, IMapConfigPathAware paths, String style,
                                   String automaticStyle) {
        String name = "automatic".equals(style) ? automaticStyle : style;
        mapView.getMapSettings().setMapStyle(new SKMapViewStyle(paths.getMapResourcesDirPath() + name + "/",
                name + ".json"));
    }
}
