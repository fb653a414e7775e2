/*
 * Adds an ordered parameter map to the request builder, seeded from HttpManager's global params
 * when any exist.
 */
package com.telnozo.base.util.httputil.request;

import com.telnozo.base.util.LogUtil;
import com.telnozo.base.util.httputil.JsonUtil;
import com.telnozo.base.util.httputil.client.HttpManager;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ParamRequestBuilder<T extends ParamRequestBuilder> extends RequestBuilder<T> {

    /**
     * 请求的参数
     */
    protected Map<String, Object> params;

    public ParamRequestBuilder() {
        params = new LinkedHashMap<>();
        // 尝试添加全局参数
        if (HttpManager.getGlobalParams() != null && !HttpManager.getGlobalParams().isEmpty()) {
            params.putAll(HttpManager.getGlobalParams());
        }
    }

    public T addParam(String key, Object value) {
        params.put(key, value);
        return (T) this;
    }

    public T setParams(Map<String, Object> params) {
        // Replaces the whole map, dropping global params and earlier addParam entries. It keeps
        // the caller's map object itself, so later addParam calls write into it.
        this.params = params;
        LogUtil.logDebug("BaseRequestBuilderWithParam", "params:"+ JsonUtil.toJson2(params));
        return (T) this;
    }
}
