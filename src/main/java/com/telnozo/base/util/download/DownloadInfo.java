package com.telnozo.base.util.download;

/**
 * State of one download, posted on the EventBus as it advances. progress and total are in bytes;
 * downloadStatus is "download", "pause", "error" or "over".
 */
public class DownloadInfo {

    private String url;
    private String fileName;
    private long total;
    private long progress;
    private String downloadStatus;

    public DownloadInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public long getTotal() {
        return total;
    }

    public long getProgress() {
        return progress;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
