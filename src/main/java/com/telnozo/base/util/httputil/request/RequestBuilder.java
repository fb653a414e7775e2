/*
 * Base for fluent request builders. It holds the URL, the tag and an ordered header map copied
 * from HttpManager's global headers at construction, and each setter returns the subclass type T
 * so calls can chain.
 */
package com.telnozo.base.util.httputil.request;

import com.telnozo.base.util.httputil.client.HttpManager;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

public abstract class RequestBuilder<T extends RequestBuilder> {

    protected String url;

    /**
     * 请求的tag
     */
    protected Object tag;

    protected Map<String, String> headers;

    public RequestBuilder() {
        headers = new LinkedHashMap<>();
        // 尝试添加全局请求头
        if (HttpManager.getGlobalHeaders() != null && !HttpManager.getGlobalHeaders().isEmpty()) {
            headers.putAll(HttpManager.getGlobalHeaders());
        }
    }

    public T addHeader(String key, String value) {
        // A per-request header with the same key as a global one overwrites it.
        headers.put(key, value);
        return (T) this;
    }

    protected void applyHeaders(Request.Builder builder, Map<String, String> headers) {
        Headers.Builder headersBuilder = new Headers.Builder();
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
                headersBuilder.add(headerEntry.getKey(), headerEntry.getValue());
            }
            // Replaces every header on the OkHttp builder with the map's entries. With a null or
            // empty map, the builder's headers stay as they were.
            builder.headers(headersBuilder.build());
        }
    }

    public T setTag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public T setUrl(String url) {
        this.url = url;
        return (T) this;
    }

}
