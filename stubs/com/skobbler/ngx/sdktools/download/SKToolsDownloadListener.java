// Stand-in for the Skobbler/Telenav SKMaps SDKTools: download callbacks.
package com.skobbler.ngx.sdktools.download;

public interface SKToolsDownloadListener {
    void onDownloadProgress(SKToolsDownloadItem currentDownloadItem);

    void onDownloadCancelled(String currentDownloadItemCode);

    void onAllDownloadsCancelled();

    void onDownloadPaused(SKToolsDownloadItem currentDownloadItem);

    void onInstallFinished(SKToolsDownloadItem currentInstallingItem);

    void onInstallStarted(SKToolsDownloadItem currentInstallingItem);

    void onInternetConnectionFailed(SKToolsDownloadItem currentDownloadItem, boolean responseReceivedFromServer);

    void onNotEnoughMemoryOnCurrentStorage(SKToolsDownloadItem currentDownloadItem);
}
