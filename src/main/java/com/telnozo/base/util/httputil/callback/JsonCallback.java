/*
 * Turns an OkHttp response into one typed outcome for a subclass and delivers it through the
 * main-looper Handler from HttpManager. onResponse reads the body on the calling thread and hands
 * the bytes to parse. It then picks success, business error or HTTP error, and each dispatch
 * method posts a Runnable that calls the matching abstract hook and then onFinish. The type
 * argument the subclass declares is resolved once in the constructor and decides whether success
 * carries the unwrapped data string or the whole RetObj. HttpManager must have created its Handler
 * before any dispatch runs.
 */
package com.telnozo.base.util.httputil.callback;

import com.google.gson.internal.$Gson$Types;
import com.telnozo.base.util.LogUtil;
import com.telnozo.base.util.httputil.RetObj;
import com.telnozo.base.util.httputil.client.HttpManager;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 和 Gson 绑定的Callback
 * Json回调抽象类
 * @see ProgressCallback
 */
public abstract class JsonCallback<T> implements ResponseCallback {

    /**
     * Resolved type argument of the subclass; it is compared with String.class to choose what a
     * success delivers.
     */
    private Type responseType;

    public JsonCallback() {
        // getClass() is the concrete subclass, so the type argument is read from the subclass
        // declaration, not from JsonCallback itself.
        responseType = resolveResponseType(getClass());
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFailure(IOException e) {
        dispatchFailure(e);
    }

    @Override
    public void onResponse(int code, Response response) {

        // Only status 200 is parsed; any other code, including other 2xx codes, goes to
        // onHttpError.
        if (code == 200) {
            ResponseBody body = response.body();
            if (body != null) {
                try {
                    RetObj result = parse(body.bytes());
                    LogUtil.logDebug("GsonCallback", "type:" + responseType + "  :" + (responseType == String.class));
                    if (result != null) {
                        // For a String callback, success carries the data field or the code. For
                        // any other type, the whole RetObj is passed with an unchecked cast to T.
                        if (responseType == String.class) {
                            if (result.getData() != null) {
                                dispatchSuccess((T) result.getData());
                            } else {
                                // A null data field with code "C10000" counts as success, and the
                                // code itself is the result.
                                if ("C10000".equals(result.getCode())) {
                                    dispatchSuccess((T) result.getCode());
                                } else {
                                    if ("U10005".equals(result.getCode())) {
                                        dispatchError(result.getCode(), result.getMessage());
                                    }else if ("U10006".equals(result.getCode())){
                                        dispatchError(result.getCode(), result.getMessage());
                                    }else if ("T10001".equals(result.getCode()) ||
                                            "T10002".equals(result.getCode())){
                                        // Both T10001 and T10002 reach onError as T10001, so a
                                        // handler only needs to test the first code.
                                        dispatchError("T10001", result.getMessage());
                                    } else if("U10011".equals(result.getCode())){
                                        dispatchError("U10011", result.getMessage());
                                    }else {
                                        dispatchError(result.getCode(), result.getMessage());
                                    }
                                }
                            }
                        } else {
                            dispatchSuccess((T) result);
                        }
                    } else {
                        // parse gives null when the body is not a reply it can read.
                        dispatchHttpError(code, response);
                        // Returns before the close at the end because dispatchHttpError closes the
                        // response itself, after onHttpError has run on the main thread.
                        return;
                    }
                } catch (IOException ignore) {
                    dispatchHttpError(code, response);
                    return;
                }
            } else {
                // A 200 reply with no body still counts as success, with a null result.
                dispatchSuccess(null);
            }
        } else {
            dispatchHttpError(code, response);
            return;
        }
        // The body has already been read into bytes at this point, so closing here does not affect
        // the posted success or error Runnable.
        response.close();
    }

    /**
     * 分发成功回调
     *
     * @param result 结果
     */
    private void dispatchSuccess(final T result) {
        HttpManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                onSuccess(result);
                onFinish();
            }
        });
    }

    // 得到真实的泛型Type
    private static Type resolveResponseType(Class<?> subclass) {
        Type superType = subclass.getGenericSuperclass();
        if (superType instanceof Class<?>) {
            // A plain Class means the direct superclass carries no type argument, as for a raw
            // subclass or a class extending a non-generic subclass of JsonCallback. The result
            // type then cannot be known.
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superType;
        // Takes the first type argument of the direct superclass. For example, class A extends
        // JsonCallback<String> yields String.
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    /**
     * 分发失败回调
     *
     * @param exception 错误
     */
    private void dispatchFailure(final IOException exception) {
        HttpManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                onNetworkError(exception);
                onFinish();
            }
        });
    }

    /**
     * 分发Http错误
     *
     * @param code http错误码
     */
    private void dispatchHttpError(final int code, final Response response) {
        HttpManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                onHttpError(code, response);
                // Closed only after onHttpError returns, so the handler can still read the error
                // response.
                response.close();
                onFinish();
            }
        });
    }

    /**
     * 分发错误码回调
     *
     * @param code    错误码
     * @param message 错误信息
     */
    private void dispatchError(final String code, final String message) {
        HttpManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                onError(code, message);
                onFinish();
            }
        });
    }

    /**
     * 网络错误
     */
    public abstract void onNetworkError(IOException exception);

    /**
     * HTTP错误
     *
     * @param code http错误码
     */
    public abstract void onHttpError(int code, Response response);

    /**
     * 错误码对应的回调
     *
     * @param code    错误码
     * @param message 错误描述
     */
    public abstract void onError(String code, String message);

    /**
     * 成功回调
     *
     * @param result 返回结果
     */
    public abstract void onSuccess(T result);

    /**
     * 结束回调
     */
    public void onFinish() {

    }
}
