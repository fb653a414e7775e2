/*
 * Supplies empty callbacks so a MediaScannerConnection can be given a client that ignores connect
 * and completion events.
 */
package com.telnozo.base.util;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {

    @Override
    public void onMediaScannerConnected() {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }

}
