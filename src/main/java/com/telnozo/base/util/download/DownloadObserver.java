/*
 * Forwards each DownloadInfo from the download chain to the default EventBus, tagged with a status
 * string: "download" for progress, "error" or "pause" on failure, and "over" on completion.
 */
package com.telnozo.base.util.download;

import com.telnozo.base.util.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class DownloadObserver implements Observer<DownloadInfo> {

    private final String TAG = "DownloadObserver";

    public Disposable disposable;
    /**
     * Last value from onNext, which onError and onComplete post; while it is null they post
     * nothing.
     */
    public DownloadInfo downloadInfo;

    @Override
    public void onSubscribe(Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public void onNext(DownloadInfo value) {
        downloadInfo = value;
        if (downloadInfo == null) {
            return;
        }
        downloadInfo.setDownloadStatus("download");
        EventBus.getDefault().post(downloadInfo);
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.logDebug(TAG, "onError" + e);
        if (downloadInfo == null) return;
        // A call still registered means the failure was no pause, so the call is cancelled and
        // removed and the info marked "error"; an already removed call is reported as "pause".
        if (DownloadManager.getInstance().isDownloading(downloadInfo.getUrl())) {
            DownloadManager.getInstance().pauseDownload(downloadInfo.getUrl());
            downloadInfo.setDownloadStatus("error");
            EventBus.getDefault().post(downloadInfo);
        } else {
            downloadInfo.setDownloadStatus("pause");
            EventBus.getDefault().post(downloadInfo);
        }

    }

    @Override
    public void onComplete() {
        LogUtil.logDebug(TAG, "onComplete");
        if (downloadInfo != null) {
            downloadInfo.setDownloadStatus("over");
            EventBus.getDefault().post(downloadInfo);
        }
    }
}
