// Stand-in for the Skobbler/Telenav SKMaps SDKTools: map package downloads. startDownload copies
// each item's file, in order and on the calling thread, to <destination>/<code>.skm (state 2 with
// progress per 8 KB, then 4), then installs it through SKPackageManager (onInstallStarted,
// onInstallFinished). A download is over when startDownload returns, so there is never one to
// pause or cancel.
package com.skobbler.ngx.sdktools.download;

import com.skobbler.ngx.SKMaps;
import com.skobbler.ngx.packages.SKPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

public class SKToolsDownloadManager {
    private static final String ASSETS = "file:///android_asset/";
    private static SKToolsDownloadManager instance;
    private SKToolsDownloadListener listener;
    private boolean running;

    public static synchronized SKToolsDownloadManager getInstance(SKToolsDownloadListener listener) {
        if (instance == null) {
            instance = new SKToolsDownloadManager();
        }
        instance.listener = listener;
        return instance;
    }

    public void setDownloadListener(SKToolsDownloadListener listener) {
        this.listener = listener;
    }

    public boolean isDownloadProcessRunning() {
        return running;
    }

    public void startDownload(List<SKToolsDownloadItem> items) {
        running = true;
        try {
            for (SKToolsDownloadItem item : items) {
                File file = new File(item.destinationPath, item.itemCode + ".skm");
                try (InputStream in = item.url.startsWith(ASSETS)
                        ? SKMaps.getInstance().getContext().getAssets().open(item.url.substring(ASSETS.length()))
                        : new URL(item.url).openStream();
                     OutputStream out = new FileOutputStream(file)) {
                    item.noDownloadedBytes = 0;
                    item.downloadState = 2;
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        item.noDownloadedBytes += n;
                        listener.onDownloadProgress(item);
                    }
                } catch (IOException e) {
                    listener.onInternetConnectionFailed(item, false);
                    return;
                }
                item.downloadState = 4;
                listener.onDownloadProgress(item);
                listener.onInstallStarted(item);
                if (!SKPackageManager.getInstance().addOfflinePackage(file.getPath(), item.itemCode)) {
                    listener.onNotEnoughMemoryOnCurrentStorage(item);
                    return;
                }
                listener.onInstallFinished(item);
            }
        } finally {
            running = false;
        }
    }

    /**
     * Does nothing here, whereas SDKTools pauses its running download thread.
     */
    public void pauseDownloadThread() {
    }

    /**
     * Always false here, whereas SDKTools cancels the download of the item with that code.
     */
    public boolean cancelDownload(String code) {
        return false;
    }
}
