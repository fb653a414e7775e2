/*
 * Queries push messages for the currently selected student, filtered by module and status values
 * the caller passes in, and forwards the raw reply to a single shared listener. The student id and
 * account phone are read from preferences at call time, so the query follows whichever student was
 * last stored there.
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

public enum PushCmdControl {
    /**
      * @描述:  推送消息调用接口
      */
    INSTANCE;

    private final String TAG = "PushCmdControl";
    /**
     * One listener serves the whole process, and a later setResultListener call replaces it.
     */
    ResultCallback mCallback;

    /**
     * Placed in the first slot of each NamePair so the listener can match replies to this query.
     */
    public final String pushMsgCode = "pushMsgCode";

    public void setResultListener(ResultCallback callback) {
        this.mCallback = callback;
    }

    public void queryPushMsg(final Context context, int module, int status) {
        HttpManager.get()
                .setUrl(UrlBuilder.buildUrl(context.getApplicationContext(),
                        "other/pushMsg")).setTag(this)
                .addParam("module", module)
                .addParam("status", status)
                .addParam("studentId", CommonPrefs.getStudentId(context))
                .addParam("userMobile", CommonPrefs.getAccountPhone(context))
                .addHeader("deviceId", DeviceIdUtil.getDeviceId(context))
                .execute(new ParentEncryptedCallback<String>(context) {

                    @Override
                    public void onFailure(String responseMessage, String responseCode) {
                        // Failures are only shown as a toast and the listener is not told, so a
                        // caller waiting on pushMsgCode gets no reply.
                        Toast.makeText(context, responseMessage, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onDataReceived(String jsonResult) {
                        LogUtil.logDebug(TAG, "getRecordData result:" + jsonResult);
                        FileUtil.FileLogger.log(TAG,"getRecordData result:"+jsonResult);
                        // Without a registered listener the reply is logged and then dropped.
                        if (mCallback != null) {
                            NamePair data = new NamePair();
                            data.setFirst(pushMsgCode);
                            data.setSecond(jsonResult);
                            mCallback.onResult(data);
                        }
                    }
                });
    }
}
