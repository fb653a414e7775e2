/*
 * Runs DownloadManager against the in-process server and follows its progress through the
 * DownloadInfo events that it posts on EventBus. The test registers for those events before each
 * test and unregisters after it, recording each status in order.
 */
package com.telnozo.base.util.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import com.telnozo.parent.AppTestBase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Downloads from the server stand-in, which answers every request with the whole file. */
public class DownloadManagerTest extends AppTestBase {
    private static final String DOWNLOAD = "http://127.0.0.1:8686/parent/download/";
    /**
     * Filled on the main thread; waitFor idles the main looper, which is what delivers the
     * MAIN-mode events.
     */
    private final List<String> statuses = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(DownloadInfo info) {
        statuses.add(info.getDownloadStatus());
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void aPartFileLeftBehindEndsAsTheWholeFile() throws Exception {
        byte[] apk = Files.readAllBytes(new File("stubs/appserver/parent-1.1.apk").toPath());
        File file = new File(DownloadManager.getAllDownloadFileDir(app), "parent-1.1.apk");
        file.getParentFile().mkdirs();
        // A 100-byte prefix of the real file stands for an earlier download that stopped part way.
        Files.write(file.toPath(), Arrays.copyOf(apk, 100));

        DownloadManager.getInstance().download(app, DOWNLOAD + "parent-1.1.apk");
        // The wait also ends on "error", so a failed download fails the content check below
        // instead of timing out.
        waitFor(() -> statuses.contains("over") || statuses.contains("error"));
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aFileTheServerDoesNotHaveEndsInAnError() {
        DownloadManager.getInstance().download(app, DOWNLOAD + "parent-9.9.apk");
        waitFor(() -> statuses.contains("error"));
        // A download the server cannot serve must leave no file under its name.
        assertFalse(new File(DownloadManager.getAllDownloadFileDir(app), "parent-9.9.apk").exists());
    }
}
