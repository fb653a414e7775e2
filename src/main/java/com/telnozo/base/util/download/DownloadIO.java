package com.telnozo.base.util.download;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes the streams of a finished download.
 */
public class DownloadIO {

    /**
     * Null entries are skipped, and a failing close does not stop the others.
     */
    public static void closeAll(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
