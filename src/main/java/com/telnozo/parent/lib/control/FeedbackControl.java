/*
 * Posts a feedback message with a contact string and the stored account phone, then reports back
 * through the single listener set by setResultListener. Unlike the bind requests, a failure
 * reaches the listener as well as showing a toast.
 */
package com.telnozo.parent.lib.control;

import android.content.Context;

import app.callback.ResultCallback;

import com.telnozo.base.util.DeviceIdUtil;
import com.telnozo.base.util.httputil.client.HttpManager;
import com.telnozo.base.util.ui.toast.ToastUtil;
import com.telnozo.parent.storage.CommonPrefs;
import com.telnozo.parent.network.ParentEncryptedCallback;
import com.telnozo.parent.network.UrlBuilder;

/**
 * 输入回答的页面 统一处理（通用）
 */

public enum FeedbackControl {
    INSTANCE;
    private static final String TAG = FeedbackControl.class.getSimpleName();
    ResultCallback mCallback;

    public void setResultListener(ResultCallback callback) {
        mCallback = callback;
    }

    public void uploadFeedBack(Context context, String content, String contact) {
        try {
        // Any exception thrown while the request is built is printed and swallowed, and the
        // listener is then not called.
        HttpManager.get().setUrl(UrlBuilder.buildUrl(context.getApplicationContext(), "other/insertFeedback"))
                .setTag(FeedbackControl.this)
                .addParam("userMobile", CommonPrefs.getAccountPhone(context))
                .addParam("content", content)
                .addParam("contact", contact)
                .addHeader("deviceId", DeviceIdUtil.getDeviceId(context))
                .execute(new ParentEncryptedCallback<String>(context) {
                    @Override
                    public void onFailure(String msg, String code) {
                        // The listener receives the error message as the same kind of String as a
                        // success body. To tell the two cases apart it has to inspect the text.
                        ToastUtil.show(context, msg);
                        if (mCallback != null) {
                            mCallback.onResult(msg);
                        }
                    }

                    @Override
                    public void onDataReceived(String jsonResult) {
                        if (mCallback != null) {
                            mCallback.onResult(jsonResult);
                        }
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
