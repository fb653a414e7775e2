/*
 * Downloads files over HTTP into a per-app directory with resume support, reports progress through
 * RxJava, and notifies a single listener when a finished file passes PackageUtil's archive check.
 * download() probes the remote length and skips work when the local file already matches it.
 * Otherwise it builds a chain that computes the resume offset from the partial file and hands it
 * to DownloadSubscribe on an IO thread. Active OkHttp calls are kept in downCalls keyed by URL,
 * which is how isDownloading and pauseDownload see and cancel a transfer, while progress, errors
 * and completion reach a DownloadObserver on the main thread.
 */
package com.telnozo.base.util.download;

import android.content.Context;
import android.os.Environment;

import com.telnozo.base.util.FileUtil;
import com.telnozo.base.util.LogUtil;
import com.telnozo.base.util.app.PackageUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {

    private final static String TAG = "DownloadManager";

    /**
     * Holds a call from the moment its request is built until it finishes reading or is paused; a
     * concurrent map because the IO thread writes it while other threads query and cancel.
     */
    private Map<String, Call> downCalls;//用来存放各个下载的请求
    private OkHttpClient mClient;//OKHttpClient;
    /**
     * Read chunk size in bytes; each chunk read emits one progress event, so a smaller value means
     * more events.
     */
    public static final int BUFFER_SIZE = 1024 * 2;

    /**
     * Same hidden external directory that getAllDownloadFileDir picks for packages whose name
     * contains "student".
     */
    public static String FILE_PATH_SD = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/.telnozo_download";

    /**
     * Only one listener is kept, so a later setListener replaces the earlier one; it is invoked on
     * the IO thread after a finished transfer, or on download's calling thread when the file is
     * already complete.
     */
    private DownloadListener listener;

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    private DownloadManager() {
        downCalls = new ConcurrentHashMap<>();
        mClient = new OkHttpClient.Builder().build();
    }

    /**
     * Blocks for a full network round trip to learn the length. The name keeps the final slash:
     * for ".../files/app.apk", lastIndexOf finds the last "/", so the stored name is "/app.apk".
     */
    private DownloadInfo createDownInfo(String url) {
        DownloadInfo downloadInfo = new DownloadInfo(url);
        long contentLength = getContentLength(url);
        LogUtil.logDebug(TAG, "createDownInfo contentLength="+contentLength);
        downloadInfo.setTotal(contentLength);
        String fileName = url.substring(url.lastIndexOf("/"));
        LogUtil.logDebug(TAG, "createDownInfo fileName="+fileName);
        downloadInfo.setFileName(fileName);
        return downloadInfo;
    }


    private static final AtomicReference<DownloadManager> INSTANCE =
            new AtomicReference<>();

    /**
     * Racing callers may each build a DownloadManager, but compareAndSet stores only the first; a
     * loser loops, reads the stored instance and returns it, so every caller gets the same object.
     */
    public static DownloadManager getInstance() {
        for (; ; ) {
            DownloadManager instance = INSTANCE.get();
            if (instance != null) {
                return instance;
            }
            instance = new DownloadManager();
            if (INSTANCE.compareAndSet(null, instance)) {
                return instance;
            }
        }
    }

    /**
     * Resolves fileName inside the download directory and returns true once delete() has been
     * reached on an existing regular file without a SecurityException; a directory or a missing
     * file gives false.
     */
    public static boolean deleteFile(Context context, String fileName) {
        boolean result = false;
        SecurityManager checker = new SecurityManager();

        File file = new File(getAllDownloadFileDir(context), fileName);
        if (file.exists()) {
            checker.checkDelete(file.toString());
            if (file.isFile()) {
                try {
                    System.out.println("DownloadManager deleteFile mdmfile.delete:" + file.getPath());
                    file.delete();
                    result = true;
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * 判断下载的文件是否已存在。
     */
    private boolean downloadFileExists(Context ctx, DownloadInfo downloadInfo) {
        // Returns true only when the server reported a length and the local file is exactly that
        // long, e.g. 5000 bytes on disk against a Content-Length of 5000.
        String fileName = downloadInfo.getFileName();
        long contentLength = downloadInfo.getTotal();
        String fileDir = getAllDownloadFileDir(ctx);
        File fileDirs = new File(fileDir);
        // mkdir creates only the last level, so this relies on the parent directory already
        // existing.
        if (!fileDirs.exists()) {
            fileDirs.mkdir();
        }
        File file = getFileByDownFileName(ctx, fileName);
        long downloadLength = getDownloadLength(file);

        LogUtil.logError(TAG, "exists:" + file.exists()+ "  downloadLength：" + downloadLength
                + "  contentLength:" + contentLength+ "  file.getPath:" + file.getPath());
        // A missing file reads as -1, the same as an unknown length, so the contentLength guard
        // keeps that pair from counting as a match.
        if (contentLength != -1 && downloadLength == contentLength) {
            return true;//不再下载
        }
        // 处理异常情况
        if (contentLength != -1 && downloadLength > contentLength) {
            // A local file longer than the remote one cannot be a partial copy, so it is removed
            // and the method reports false so the download starts over.
            FileUtil.deleteDir(ctx, file);
        }
        return false;
    }

    /**
     * Files go under the app's internal files directory, except that a package name containing
     * "student" switches to the hidden folder on external storage.
     */
    public static String getAllDownloadFileDir(Context ctx) {
        LogUtil.logDebug(TAG, "getAllDownloadFileDir context=" + ctx);
        String fileAllDir = ctx.getFilesDir()
                .getAbsolutePath() + "/telnozo_download";
        String packageName = ctx.getPackageName();
        if (packageName.contains("student")) {
            fileAllDir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/.telnozo_download";
        }
        LogUtil.logDebug(TAG, "getAllDownloadFileDir filePath=" + fileAllDir);
        return fileAllDir;
    }

    /**
     * Issues a full GET, reads only the body length and closes the response; "identity" encoding
     * asks for an uncompressed body so the length matches the bytes written to disk. A length of
     * 0, a failed response or any exception all give -1, meaning unknown.
     */
    private long getContentLength(String downloadUrl) {
        Request request = new Request.Builder().url(downloadUrl)
                .addHeader("Accept-Encoding", "identity")
                .build();
        try {
            Response response = mClient.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                long contentLength = response.body().contentLength();
                response.close();
                return contentLength == 0 ? -1 : contentLength;
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * -1 for a missing file keeps it distinct from an existing empty file of length 0.
     */
    private long getDownloadLength(File file) {
        if (file.exists()) {
            return file.length();
        } else {
            return -1;
        }
    }


    /**
     * Runs one transfer per subscription: it stops at an already complete file, otherwise requests
     * the remaining bytes, writes them and emits progress, then completes only if the result
     * passes isDownloadComplete.
     */
    private class DownloadSubscribe implements ObservableOnSubscribe<DownloadInfo> {

        private DownloadInfo downloadInfo;
        private Context ctx;

        public DownloadSubscribe(Context ctx, DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
            this.ctx = ctx;
        }

        @Override
        public void subscribe(ObservableEmitter<DownloadInfo> emitter) throws Exception {
            // Locking on the class lets only one transfer run at a time across all subscriptions;
            // others wait here on their IO threads.
            synchronized (DownloadSubscribe.class) {
                // An already complete file ends the subscription with no event at all, neither
                // onNext nor onComplete.
                if (downloadFileExists(ctx, downloadInfo)) return;
                String url = downloadInfo.getUrl();
                long downloadLength = downloadInfo.getProgress();//已经下载好的长度
                long contentLength = downloadInfo.getTotal();//文件的总长度

                // Emitting before the request gives the observer the starting offset even if the
                // connection then fails.
                emitter.onNext(downloadInfo);

                //初始进度信息
                LogUtil.logError("downloadManager", "downloadLength：" + downloadLength
                        + "  contentLength:" + contentLength);
                // Asks for the rest of the file, e.g. progress 1000 and total 5000 give
                // "bytes=1000-5000", and an unknown total gives the open range "bytes=1000-".
                Request request = new Request.Builder()
                        .addHeader("RANGE", "bytes=" + downloadLength
                                + "-" + (contentLength == -1 ? "" : contentLength))
                        .url(url)
                        .build();
                Call call = mClient.newCall(request);
                // Registered before execute so pauseDownload can cancel a call that is still
                // connecting or reading.
                downCalls.put(url, call);  //把这个添加到call里,方便取消
                LogUtil.logError("downloadManager", "subscribe execute");
                // An exception here escapes before the try, so Observable.create turns it into
                // onError while the call is still in downCalls, and DownloadObserver reports it as
                // an error.
                Response response = call.execute();
                String fileDir = getAllDownloadFileDir(ctx);
                File file = new File(fileDir, downloadInfo.getFileName());
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    LogUtil.logError("downloadManager", "subscribe try");
                    is = response.body().byteStream();
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    // A server that ignores the range sends the whole file: write it from the start.
                    if (response.code() != HttpURLConnection.HTTP_PARTIAL) downloadLength = 0;
                    // Appends only for a 206 reply; any other successful code truncates the file,
                    // matching the reset of downloadLength just above.
                    fos = new FileOutputStream(file, response.code() == HttpURLConnection.HTTP_PARTIAL);
                    byte[] buffer = new byte[BUFFER_SIZE];//缓冲数组2kB
                    int len;
                    LogUtil.logError("downloadManager", "subscribe read");
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        // Progress counts from the resume offset, e.g. 1000 bytes already on disk
                        // plus a 2048-byte chunk gives 3048.
                        downloadLength = downloadLength + len;
                        downloadInfo.setProgress(downloadLength);
                        emitter.onNext(downloadInfo);
                    }
                    LogUtil.logError("downloadManager", "subscribe flush");
                    fos.flush();
                    LogUtil.logError("downloadManager", "subscribe flush2");
                    //下载完成，把下载请求从downCalls中删除
                    downCalls.remove(url);
                    LogUtil.logError("downloadManager", "subscribe 强制安装  listener：" + listener);
                    if (isDownloadComplete(ctx, downloadInfo)) {
                        if (listener != null) {
                            LogUtil.logError("downloadManager", "subscribe 强制安装  downloadInfo.getFileName()：" +
                                    downloadInfo.getFileName());
                            listener.onDownloaded(file.getPath(),
                                    downloadInfo.getFileName());
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.logError("downloadManager", "subscribe getLocalizedMessage：" + e.getLocalizedMessage());
                    if (!call.isCanceled()) emitter.onError(e); // a call that pauseDownload cancelled is no error
                } finally {
                    LogUtil.logError("downloadManager", "finally==" + downloadInfo.getProgress() + " "
                            + downloadInfo.getTotal());
                    LogUtil.logError("downloadManager", "closeAll");
                    // Runs after success, failure and cancellation alike, releasing the stream,
                    // the file and the response.
                    DownloadIO.closeAll(is, fos, response);
                }
                // A transfer that ended short, was cancelled or failed the archive check emits no
                // onComplete, so no "over" event is posted for it.
                boolean isDownLoad = isDownloadComplete(ctx, downloadInfo);
                LogUtil.logError("downloadManager", "onComplete==" + downloadInfo.getProgress() + " "
                        + downloadInfo.getTotal() + "  isDownLoad:" + isDownLoad);
                if (isDownLoad) {
                    emitter.onComplete();
                }
            }
        }

    }

    /**
     * Sets progress to the length of any partial file so the range request resumes there; a file
     * longer than the known total is deleted and progress restarts at 0. The name is rewritten
     * through File.getName, turning "/app.apk" into "app.apk".
     */
    private DownloadInfo getRealFileName(Context ctx, DownloadInfo downloadInfo) {
        String fileName = downloadInfo.getFileName();
        long downloadLength = 0, contentLength = downloadInfo.getTotal();
        String fileDir = getAllDownloadFileDir(ctx);
        File fileDirs = new File(fileDir);
        if (!fileDirs.exists()) {
            fileDirs.mkdir();
        }
        File file = new File(fileDir, fileName);
        if (file.exists()) {
            downloadLength = file.length();
        }

        if (contentLength != -1 && downloadLength > contentLength) {//已下载字节大于文件总字节
            deleteFile(ctx, file.getName());//删除缓存文件
            downloadLength = 0;
        }
        downloadInfo.setProgress(downloadLength);
        downloadInfo.setFileName(file.getName());
        return downloadInfo;
    }


    /**
     * Fetches the remote length once on the caller's thread to decide whether to pause or skip,
     * then again inside the chain. A URL already in progress is cancelled first; that older
     * subscription ends without onError because its call reports cancelled.
     */
    public void download(Context ctx, String url) {
        LogUtil.logDebug(TAG, "download url=" + url);
        DownloadInfo downloadInfo = createDownInfo(url);

        if (isDownloading(downloadInfo.getUrl())) {
            LogUtil.logDebug(TAG, "pauseDownload url=" + url);
            pauseDownload(downloadInfo.getUrl());
        }

        boolean isDownloadFileExists = downloadFileExists(ctx, downloadInfo);
        LogUtil.logDebug(TAG, "download isDownloadFileExists=" + isDownloadFileExists);
        if (isDownloadFileExists) {
            if (this.listener != null) {
                LogUtil.logError("downloadManager",
                        "subscribe force install file before is download downloadInfo.getFileName()：" +
                                downloadInfo.getFileName());
                File file = getFileByDownFileName(ctx, downloadInfo.getFileName());
                this.listener.onDownloaded(file.getPath(),
                        downloadInfo.getFileName());
            }
            return;
        }

        LogUtil.logError("downloadManager",
                "subscribe start download file：" + downloadInfo.getFileName());

        // The filter passes every URL and only logs.
        Observable.just(url)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String downloadUrl) throws Exception {
                        LogUtil.logDebug(TAG, "download s tests ="+downloadUrl);
                        LogUtil.logDebug(TAG, "download s containsKey ="+!downCalls.containsKey(downloadUrl));
                        return true;
                    }
                })
                .map(new Function<String, DownloadInfo>() {
                    @Override
                    public DownloadInfo apply(String downloadUrl) throws Exception {
                        LogUtil.logDebug(TAG, "download s apply ="+downloadUrl);
                        return createDownInfo(downloadUrl);
                    }
                })
                .map(new Function<DownloadInfo, DownloadInfo>() {
                    @Override
                    public DownloadInfo apply(DownloadInfo info) throws Exception {
                        LogUtil.logDebug(TAG, "download s getRealFileName");
                        return getRealFileName(ctx, info);
                    }
                })
                .flatMap(new Function<DownloadInfo, ObservableSource<DownloadInfo>>() {
                    @Override
                    public ObservableSource<DownloadInfo>
                    apply(DownloadInfo info) throws Exception {
                        LogUtil.logDebug(TAG, "download s create");
                        return Observable.create(new DownloadSubscribe(ctx, info));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread(), true) // progress already sent reaches the observer before an error
                .subscribeOn(Schedulers.io())
                .subscribe(new DownloadObserver());
    }

    /**
     * True from the moment DownloadSubscribe registers the call until it finishes reading or
     * pauseDownload removes it.
     */
    public boolean isDownloading(String url) {
        if (downCalls != null) {
            return downCalls.containsKey(url);
        } else {
            return false;
        }

    }

    public File getFileByDownFileName(Context ctx, String downFileName) {
        String fileDir = getAllDownloadFileDir(ctx);
        return new File(fileDir, downFileName);
    }

    /**
     * Cancelling makes the blocked read in DownloadSubscribe throw, which is caught without
     * onError; the entry is removed even when no call was stored.
     */
    public void pauseDownload(String url) {
        try {
            if (downCalls != null) {
                Call call = downCalls.get(url);
                if (call != null) call.cancel();//取消
                downCalls.remove(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Complete means progress at least equal to the total, plus a file that exists and passes
     * PackageUtil.isArchiveValid. With an unknown total of -1 the size test always passes, so the
     * file checks alone decide, and any exception yields false.
     */
    private boolean isDownloadComplete(Context ctx, DownloadInfo downloadInfo) {

        if (downloadInfo != null) {
            try {
                LogUtil.logError(TAG, "Progress:" + downloadInfo.getProgress()
                        + "  Total:" + downloadInfo.getTotal());
                if (downloadInfo.getProgress() >= downloadInfo.getTotal()) {
                    File file = new File(getAllDownloadFileDir(ctx), downloadInfo.getFileName());
                    String filePath = file.getPath();
                    boolean checkApp = PackageUtil.isArchiveValid(ctx, filePath);
                    LogUtil.logError(TAG, "exists:" + file.exists() + "  checkApp:"
                            + checkApp + "  filePath:" + file.getAbsolutePath());
                    if (file.exists() && checkApp) {
                        return true;//完整下载
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }
    /**
     * Receives the full path and the stored file name of a finished download.
     */
    public interface DownloadListener {
        void onDownloaded(String filePath, String fileName);
    }


}
