package com.tallazo.ebm_maps.persistence;

import com.skobbler.ngx.sdktools.download.SKToolsDownloadItem;

/**
 * A downloadable resource. Download states: 0 none, 1 queued, 2 downloading, 3 paused,
 * 4 downloaded, 5 installing, 6 installed. Resources are equal when their codes are, so a copy read
 * again from the DAO finds its entry in the download queue.
 */
public abstract class DownloadResource {

    String code;
    byte downloadState;
    long noDownloadedBytes;
    String downloadPath;
    String url;

    public String getCode() {
        return code;
    }

    public byte getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(byte downloadState) {
        this.downloadState = downloadState;
    }

    public long getNoDownloadedBytes() {
        return noDownloadedBytes;
    }

    public void setNoDownloadedBytes(long noDownloadedBytes) {
        this.noDownloadedBytes = noDownloadedBytes;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    /** The download of the resource file from its URL into its download path. */
    public SKToolsDownloadItem toDownloadItem() {
        return new SKToolsDownloadItem(code, url, downloadPath);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DownloadResource && code.equals(((DownloadResource) o).code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }
}
