package com.telnozo.base.util.httputil.request;

import com.telnozo.base.util.httputil.JsonUtil;
import com.telnozo.base.util.httputil.callback.CallbackAdapter;
import com.telnozo.base.util.httputil.callback.ResponseCallback;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A POST sends the params as JSON in the bytes the callback makes of it; an upload sends them,
 * encoded by the callback, as the "data" part beside the "file" part.
 */
public class PostRequest extends ParamRequestBuilder<PostRequest> {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private OkHttpClient client;
    private Request.Builder builder;
    private File file;

    public PostRequest(OkHttpClient client) {
        this.client = client;
    }

    public void prepare() {
        builder = new Request.Builder();
    }

    public PostRequest addFile(String path) {
        file = new File(path);
        return this;
    }

    public void execute(ResponseCallback callback) {
        byte[] body = callback.fetchBytes(JsonUtil.toJson2(params));
        send(RequestBody.create(OCTET_STREAM, body), callback);
    }

    /**
     * Sends the file added by addFile with the params.
     */
    public void upload(ResponseCallback callback) {
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("data", callback.encode(JsonUtil.toJson2(params)))
                .addFormDataPart("file", file.getName(), RequestBody.create(OCTET_STREAM, file))
                .build();
        send(body, callback);
    }

    /**
     * Sends asynchronously; the callback hears the result on OkHttp's thread.
     */
    private void send(RequestBody body, ResponseCallback callback) {
        builder.url(url).tag(tag).post(body);
        applyHeaders(builder, headers);
        callback.onStart();
        client.newCall(builder.build()).enqueue(new CallbackAdapter(callback));
    }
}
