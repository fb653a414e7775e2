package com.telnozo.base.util.httputil.callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * Implementations receive the response still open. JsonCallback closes it itself.
 */
public interface ResponseCallback extends ResultParser {

    void onStart();

    /**
     * Called when the request failed with an I/O error.
     */
    void onFailure(IOException e);

    /**
     * Called with the HTTP status code and the response returned by the server.
     */
    void onResponse(int code, Response response);
}
