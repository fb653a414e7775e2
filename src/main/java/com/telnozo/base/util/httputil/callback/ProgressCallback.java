package com.telnozo.base.util.httputil.callback;

/**
 * 支持进度的Callback
 */
public abstract class ProgressCallback<T> extends JsonCallback<T> {

    /**
     * 进度回调
     *
     * @param progress   进度
     * @param total      总大小
     */
    public abstract void onProgress(long progress, long total);

}
