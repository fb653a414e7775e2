/*
 * A JSON HTTP callback that encrypts and compresses outgoing request text. On the way back it
 * reverses the steps: it decompresses the body, reads "code", "message" and "data" from the JSON,
 * and decrypts only "data". Each request or parse step rebuilds the secret key from the context
 * and a key string read from resources at construction. Outcomes reach the two abstract hooks:
 * success goes to onDataReceived and every failure goes to onFailure. HTTP errors report code
 * "C10005" and network errors "C10004", both with a toast.
 */
package com.telnozo.parent.network;

import android.content.Context;
import android.text.TextUtils;

import app.res.ResourceIds2;
import app.res.AppContextHolder;

import com.telnozo.base.util.FileUtil;
import com.telnozo.base.util.httputil.DesCipherUtil;
import com.telnozo.base.util.httputil.JsonUtil;
import com.telnozo.base.util.httputil.RetObj;
import com.telnozo.base.util.httputil.callback.JsonCallback;
import com.telnozo.base.util.LogUtil;
import com.telnozo.base.util.ui.toast.ToastUtil;
import com.telnozo.parent.storage.StringResources;

import java.io.IOException;

import okhttp3.Response;

public abstract class ParentEncryptedCallback<T> extends JsonCallback {
    /**
     * Kept so buildSecretKey can be called on each request and response; desKey is read once, here
     * in the constructor.
     */
    private Context context;
    private String desKey = "";

    public ParentEncryptedCallback(Context context) {
        this.context = context;
        desKey = context.getString(StringResources.str_http_des3_key);
    }

    /**
     * Only "data" is encrypted on the wire; "code" and "message" are copied as plain text. An
     * absent or empty "data" is stored without a decrypt attempt.
     */
    private RetObj parseResponse(String body, String secretKey) {
        RetObj retObj = new RetObj();

        String code = JsonUtil.getJsonValue(body, "code");
        String message = JsonUtil.getJsonValue(body, "message");
        String data = JsonUtil.getJsonValue(body, "data");
        if (!TextUtils.isEmpty(data)) {
            data = DesCipherUtil.decrypt(data, secretKey);
        }
        retObj.setCode(code);
        retObj.setMessage(message);
        retObj.setData(data);
        return retObj;
    }

    @Override
    public String encode(String src) {
        try {
            // Any failure while building the key or encrypting returns null instead of throwing to
            // the caller.
            String secretKey = DesCipherUtil.buildSecretKey(context, desKey);
            LogUtil.logError("ParentHttpCallBack", "encryption  data:" + src);
            return DesCipherUtil.encrypt(src, secretKey);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public byte[] fetchBytes(String src) {
        try {
            String secretKey = DesCipherUtil.buildSecretKey(context, desKey);
            LogUtil.logError("ParentHttpCallBack", "  data:" + src);
            src = DesCipherUtil.encrypt(src, secretKey);
            if (!TextUtils.isEmpty(src)) {
                return DesCipherUtil.compress(src.getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public RetObj parse(byte[] data) {
        RetObj decryptionData;
        try {
            String secretKey = DesCipherUtil.buildSecretKey(context, desKey);
            decryptionData = parseResponse(new String(DesCipherUtil.decompress(data)), secretKey);
            LogUtil.logError("ParentHttpCallBack", "decryptionData:"
                    + JsonUtil.toJson2(decryptionData));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return decryptionData;
    }

    @Override
    public void onHttpError(int errorNum, Response response) {
        FileUtil.FileLogger.log("ParentHttpCallBack", "onError2:" + errorNum, true);
        // Uses the application-wide context from AppContextHolder, not the context passed to the
        // constructor, so the message resolves even if that context is gone.
        String message =  AppContextHolder.getContext().getString(ResourceIds2.server_fail2);
        ToastUtil.show(AppContextHolder.getContext(), message);
        onFailure(message, "C10005");
    }

    @Override
    public void onNetworkError(IOException e) {
        FileUtil.FileLogger.log("ParentHttpCallBack", "onFail2:" + e.getMessage(), true);
        String message =AppContextHolder.getContext().getString(ResourceIds2.server_fail);
        // getMessage may be null, so it is checked before contains. A refused connection gets its
        // own message; every other I/O failure gets the generic one.
        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("failed to connect to")) {
            message = AppContextHolder.getContext().getString(ResourceIds2.server_fail3);
        }
        onFailure(message, "C10004");
        ToastUtil.show(AppContextHolder.getContext(), message);
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        LogUtil.logError("ParentHttpCallBack", "msg:" + errorMessage);
        // Passes the server's own code and message through unchanged, with no toast.
        onFailure(errorMessage, errorCode);
    }

    @Override
    public void onSuccess(Object response) {
        // The cast to T is unchecked. If the response is not the type the subclass expects, a
        // ClassCastException is thrown when the subclass's override is invoked.
        onDataReceived((T) response);
    }

    public abstract void onFailure(String msg, String errorCode);

    public abstract void onDataReceived(T data);

}
