/*
 * Requests a user's payment log page by page and cancels a single logged order over HTTP, handing
 * each reply to one shared listener. Both calls send the account phone from preferences and a
 * device id header, and run asynchronously through an encrypted-response callback. Results arrive
 * as a NamePair whose first value is allRecordCode or cancelRecordCode, so one listener can tell
 * the two replies apart. The second value carries the raw reply string, or a fixed code when a
 * page fetch fails. If no listener is set by the time a reply lands, the reply is dropped after
 * any toast or log.
 */
package com.telnozo.parent.lib.control;

import android.content.Context;
import android.widget.Toast;

import app.callback.ResultCallback;

import com.telnozo.base.util.DeviceIdUtil;
import com.telnozo.base.util.FileUtil;
import com.telnozo.base.util.LogUtil;
import com.telnozo.base.util.httputil.client.HttpManager;
import com.telnozo.parent.lib.entity.NamePair;
import com.telnozo.parent.storage.CommonPrefs;
import com.telnozo.parent.network.ParentEncryptedCallback;
import com.telnozo.parent.network.UrlBuilder;

/**
 * The single enum constant makes this one process-wide instance, so every caller shares the same
 * listener field.
 */
public enum PayRecordControl {
    INSTANCE;
    private final String TAG = "PayRecordControl";
    /**
     * Only one listener is held, and setResultListener replaces the previous one. Replies still in
     * flight go to whichever listener is registered when they finish.
     */
    ResultCallback mCallback;
    /**
     * Sent as pageSize on every page request; the caller chooses statrtIndex for each page itself.
     */
    public final int pageSize = 10;
    public final String allRecordCode = "allRecordCode";
    public final String cancelRecordCode = "cancelRecordCode";

    public void setResultListener(ResultCallback callback) {
        this.mCallback = callback;
    }

    public void getRecordData(final Context context, int statrtIndex) {
        HttpManager.get()
                .setUrl(UrlBuilder.buildUrl(context.getApplicationContext(),
                        "user/getUserPaymentLog")).setTag(this)
                .addParam("startIndex", statrtIndex)
                .addParam("pageSize",pageSize).addParam("userMobile", CommonPrefs.getAccountPhone(context))
                .addHeader("deviceId", DeviceIdUtil.getDeviceId(context))
                .execute(new ParentEncryptedCallback<String>(context) {

                    @Override
                    public void onFailure(String responseMessage, String responsecode) {
                        // A failed page fetch both shows the server message and notifies the
                        // listener. The listener gets the fixed code C10005 rather than the
                        // message, so a waiting list screen still receives a reply.
                        Toast.makeText(context, responseMessage, Toast.LENGTH_LONG).show();
                        if (mCallback != null) {
                            NamePair data = new NamePair();
                            data.setFirst(allRecordCode);
                            data.setSecond("C10005");
                            mCallback.onResult(data);
                        }
                    }

                    @Override
                    public void onDataReceived(String s) {
                        LogUtil.logDebug(TAG, "getRecordData result:" + s);
                        FileUtil.FileLogger.log(TAG,"getRecordData result:"+s);
                        if (mCallback != null) {
                            NamePair data = new NamePair();
                            data.setFirst(allRecordCode);
                            data.setSecond(s);
                            mCallback.onResult(data);
                        }
                    }
                });
    }

    /**
            * 立即取消
            *
            * @param context
            */

    public void cancelPayData(final Context context, int orderId) {
        // Any exception thrown while building or dispatching the request is printed and swallowed,
        // and the listener hears nothing in that case.
        try {
            HttpManager.get()
                    .setUrl(UrlBuilder.buildUrl(context.getApplicationContext(),
                            "user/cancelUserPaymentLog")).setTag(this)
                    .addParam("orderId", orderId).addParam(
                    "userMobile", CommonPrefs.getAccountPhone(context)).addHeader("deviceId", DeviceIdUtil.getDeviceId(context))
                    .execute(new ParentEncryptedCallback<String>(context) {

                        @Override
                        public void onFailure(String responseMessage, String responsecode) {
                            // Unlike the page fetch, a failed cancel only shows a toast and never
                            // reaches the listener.
                            Toast.makeText(context, responseMessage, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onDataReceived(String s) {
                            LogUtil.logDebug(TAG, "cancelPayData result:" + s);
                            // A successful cancel passes the raw reply under cancelRecordCode;
                            // without a listener it is only logged.
                            if (mCallback != null) {
                                NamePair data = new NamePair();
                                data.setFirst(cancelRecordCode);
                                data.setSecond(s);
                                mCallback.onResult(data);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
