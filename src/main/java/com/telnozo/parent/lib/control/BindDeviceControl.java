/*
 * Sends the two requests that bind a student device to the parent account and release that
 * binding, both from a single enum instance. Each request carries the device id as a header. The
 * raw server string goes to the one listener stored by setResultListener. That listener is read
 * when a response arrives, so a listener set later also receives replies to earlier requests. A
 * failure only shows a toast and never reaches the listener.
 */
package com.telnozo.parent.lib.control;

import android.content.Context;
import android.text.TextUtils;

import app.callback.ResultCallback;

import com.telnozo.base.util.DeviceIdUtil;
import com.telnozo.base.util.LogUtil;
import com.telnozo.base.util.httputil.client.HttpManager;
import com.telnozo.base.util.ui.toast.ToastUtil;
import com.telnozo.parent.storage.CommonPrefs;
import com.telnozo.parent.network.ParentEncryptedCallback;
import com.telnozo.parent.network.UrlBuilder;
import com.telnozo.parent.lib.entity.StudentInfo;

/**
 * 绑定设备页面公用类
 */

public enum BindDeviceControl {
    INSTANCE;
    private static final String TAG = BindDeviceControl.class.getSimpleName();
    /**
     * One listener shared by every caller of INSTANCE. When it is null, success replies are logged
     * and dropped.
     */
    ResultCallback mCallback;
    private int infoArrLength = 4;

    public void setResultListener(ResultCallback callback) {
        mCallback = callback;
    }

    public void submitBindDevice(Context context, String content) {
        try {
            // For empty or null content the four slots stay null, and the request still goes out
            // with null values. Otherwise split replaces this array: "a;b;c;d" sends a as
            // stuDeviceId, b as stuPushTocken, c as modelName and d as companyName, and any extra
            // fields are ignored.
            String[] infoArr = new String[infoArrLength];
            if (!TextUtils.isEmpty(content)) {
                infoArr = content.split(";");
            }
            // If content yields fewer than four fields, the read of infoArr[3] throws and the
            // catch below prints it. For example, "a;b;c;" becomes three fields because split
            // drops the trailing empty one. In that case execute is never reached and the listener
            // hears nothing.
            HttpManager.get()
                    .setUrl(UrlBuilder.buildUrl(context.getApplicationContext(), "user/scanStudent"))
                    .setTag(BindDeviceControl.this)
                    .addHeader("deviceId", DeviceIdUtil.getDeviceId(context))
                    .addParam("userMobile", CommonPrefs.getAccountPhone(context.getApplicationContext()))
                    .addParam("stuDeviceId", infoArr[0])
                    .addParam("stuPushTocken", infoArr[1])
                    .addParam("modelName", infoArr[2])
                    .addParam("companyName", infoArr[3])
                    .execute(new ParentEncryptedCallback<String>(context) {
                        @Override
                        public void onDataReceived(String jsonResult) {
                            LogUtil.logError(TAG, "s:" + jsonResult);
                            if (mCallback != null) {
                                mCallback.onResult(jsonResult);
                            }
                        }

                        @Override
                        public void onFailure(String msg, String code) {
                            // Failure is reported only as a toast; the listener is not told.
                            ToastUtil.show(context, msg);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络解除绑定
     */
    public void submitUnbindDevice(Context context, StudentInfo studentInfo) {
        try {
            // The mobile number comes from studentInfo, not from the stored account phone. A null
            // studentInfo throws here and is caught below.
            HttpManager.get().setUrl(UrlBuilder.buildUrl(context.getApplicationContext(), "user/updateRelieveStu"))
                    .setTag(BindDeviceControl.this)
                    .addHeader("deviceId", DeviceIdUtil.getDeviceId(context))
                    .addParam("userMobile", studentInfo.getUserMobile())
                    .addParam("studentId", studentInfo.getStudentId())
                    .execute(new ParentEncryptedCallback<String>(context) {
                        @Override
                        public void onDataReceived(String jsonResult) {
                            LogUtil.logError(TAG, "s:" + jsonResult);
                            if (mCallback != null) {
                                mCallback.onResult(jsonResult);
                            }
                        }

                        @Override
                        public void onFailure(String msg, String code) {
                            ToastUtil.show(context, msg);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
