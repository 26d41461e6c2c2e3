// Stand-in for the Skobbler/Telenav SKMaps SDKTools: one map package to download.
package com.skobbler.ngx.sdktools.download;

public class SKToolsDownloadItem {
    final String itemCode;
    final String url;
    final String destinationPath;
    byte downloadState;
    long noDownloadedBytes;
    private byte currentStepIndex;

    /** url: where the package file is copied from (a URL, or file:///android_asset/ for an app asset); destinationPath: the folder it is downloaded to. */
    public SKToolsDownloadItem(String itemCode, String url, String destinationPath) {
        this.itemCode = itemCode;
        this.url = url;
        this.destinationPath = destinationPath;
    }

    public String getItemCode() {
        return itemCode;
    }

    public byte getDownloadState() {
        return downloadState;
    }

    public long getNoDownloadedBytes() {
        return noDownloadedBytes;
    }

    public byte getCurrentStepIndex() {
        return currentStepIndex;
    }

    public void setCurrentStepIndex(byte currentStepIndex) {
        this.currentStepIndex = currentStepIndex;
    }
}
