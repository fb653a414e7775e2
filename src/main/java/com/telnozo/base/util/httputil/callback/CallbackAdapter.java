/*
 * Adapts OkHttp's Callback to the project's ResponseCallback: transport failures are forwarded
 * unchanged, and each response is passed on together with its HTTP status code.
 */
package com.telnozo.base.util.httputil.callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CallbackAdapter implements Callback {

    private ResponseCallback callback;

    public CallbackAdapter(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        callback.onFailure(e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        int code = response.code();
        callback.onResponse(code, response);
    }
}
