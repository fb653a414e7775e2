/*
 * Keeps one process-wide OkHttpClient, plus global headers and params, in static fields and hands
 * out GET and POST request builders bound to that client. ClientBuilder configures the client. Its
 * build() runs the private constructor, which copies the builder's state into the statics and
 * marks the manager initialized. get() and post() first call init(), which builds a default
 * configuration if build() has not been called yet.
 */
package com.telnozo.base.util.httputil.client;

import android.os.Handler;
import android.os.Looper;

import com.telnozo.base.util.httputil.request.GetRequest;
import com.telnozo.base.util.httputil.request.PostRequest;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpManager {

    private static boolean initialized = false;

    private static OkHttpClient client;
    private static Handler mainHandler;
    private static Map<String, String> globalHeaders;
    private static Map<String, String> globalParams;

    private static void init() {
        if (!initialized) {
            // Goes through newBuilder so the main-thread Handler is created too; the callbacks
            // post every result through it.
            newBuilder().addHeader("token", "123").addHeader("deviceId", "123").build();
        }
    }

    public static Map<String, String> getGlobalHeaders() {
        return globalHeaders;
    }

    public static Map<String, String> getGlobalParams() {
        return globalParams;
    }

    /**
     * 得到异步回调需要使用的Handler
     */
    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * 得到Builder
     */
    public static ClientBuilder newBuilder() {
        // Recreated on every newBuilder call and bound to the main looper, so posted callbacks run
        // on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
        return new ClientBuilder();
    }

    public static GetRequest get() {
        init();
        // The client is handed over at creation, so a later build() affects only requests created
        // afterwards.
        GetRequest request = new GetRequest(client);
        request.prepare();
        return request;
    }

    public static PostRequest post() {
        init();
        PostRequest request = new PostRequest(client);
        request.prepare();
        return request;
    }

    /**
     * Only reached through ClientBuilder.build(). The instance itself is discarded, and only the
     * static assignments matter.
     */
    private HttpManager(ClientBuilder builder) {
        client = builder.client;
        globalHeaders = builder.headers;
        globalParams = builder.params;
        initialized = true;
    }

    public static class ClientBuilder {
        
        private OkHttpClient.Builder httpBuilder;
        private OkHttpClient client;
        private Map<String, String> headers;
        private Map<String, String> params;

        /**
         * All three timeouts are 10000 ms, that is 10 seconds each.
         */
        ClientBuilder() {
            httpBuilder = new OkHttpClient.Builder();
            // 其他配置
            httpBuilder.connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .writeTimeout(10000, TimeUnit.MILLISECONDS)
                    .readTimeout(10000, TimeUnit.MILLISECONDS);
        }

        public ClientBuilder addHeader(String key, String header) {
            if (headers == null) {
                headers = new LinkedHashMap<>();
            }
            // The LinkedHashMap keeps insertion order; adding the same key again overwrites the
            // earlier value.
            headers.put(key, header);
            return this;
        }

        public void build() {
            client = httpBuilder.build();
            new HttpManager(this);
        }
    }
}
