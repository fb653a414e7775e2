package com.telnozo.push;

import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.huawei.hms.push.SendException;
import com.telnozo.base.util.LogUtil;
import com.telnozo.push.storage.PushPrefs;

/**
 * Receives HMS push callbacks; tokens go to PushPrefs and data payloads go to PushDispatcher.
 */
public class HWPushService extends HmsMessageService {

    private final String logTag = HWPushService.class.getSimpleName();

    @Override
    public void onNewToken(String token) { //token刷新时回调此方法
        LogUtil.logError(logTag, "received refresh token:" + token);
        // A null or empty token is ignored, so the previously stored token stays in place.
        if (!TextUtils.isEmpty(token)) {
            // token变化时保存新token，并标记为未上报
            if (!token.equals(PushPrefs.getToken(this))) {
                // The flag is cleared before the token is written, so the new token is never
                // stored while still marked as reported.
                PushPrefs.setRegistered(this, false);
                PushPrefs.setToken(this, token);
            }
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        LogUtil.logError(logTag, "onMessageReceived is called");
        if (message == null) {
            LogUtil.logError(logTag, "Received message entity is null!");
            return;
        }

        // 获取消息内容
        String data = message.getData();
        LogUtil.logError(logTag, "getData: " + data);
        if (!TextUtils.isEmpty(data)) {
            PushDispatcher.getInstance().dispatch(data);
        }
    }

    @Override
    public void onMessageSent(String msgId) {
        LogUtil.logError(logTag, "onMessageSent called, Message id:" + msgId);
    }

    @Override
    public void onSendError(String msgId, Exception exception) {
        LogUtil.logError(logTag, "onSendError called, message id:" + msgId + ", ErrCode:" +
                ((SendException) exception).getErrorCode() + ", description:" + exception.getMessage());
    }

    @Override
    public void onTokenError(Exception e) {
        super.onTokenError(e);
    }
}
