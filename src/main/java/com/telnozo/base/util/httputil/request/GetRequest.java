package com.telnozo.base.util.httputil.request;

import com.telnozo.base.util.httputil.JsonUtil;
import com.telnozo.base.util.httputil.callback.CallbackAdapter;
import com.telnozo.base.util.httputil.callback.ResponseCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * A GET carries no body: the params go as JSON, encoded by the callback, in the "data" query
 * parameter.
 */
public class GetRequest extends ParamRequestBuilder<GetRequest> {

    private OkHttpClient client;
    private Request.Builder builder;

    public GetRequest(OkHttpClient client) {
        this.client = client;
    }

    public void prepare() {
        builder = new Request.Builder();
    }

    /**
     * Sends asynchronously; the callback hears the result on OkHttp's thread.
     */
    public void execute(ResponseCallback callback) {
        String data;
        try {
            data = URLEncoder.encode(callback.encode(JsonUtil.toJson2(params)), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        builder.url(url + "?data=" + data).tag(tag).get();
        applyHeaders(builder, headers);
        callback.onStart();
        client.newCall(builder.build()).enqueue(new CallbackAdapter(callback));
    }
}
