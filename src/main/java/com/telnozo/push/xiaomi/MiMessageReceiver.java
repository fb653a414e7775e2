package com.telnozo.push.xiaomi;

import android.content.Context;
import android.text.TextUtils;

import com.telnozo.base.util.LogUtil;
import com.telnozo.push.PushDispatcher;
import com.telnozo.push.storage.PushPrefs;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * Handles MiPush callbacks; a successful register command updates the stored token.
 */
public class MiMessageReceiver extends PushMessageReceiver {

    private final String logTag = MiMessageReceiver.class.getSimpleName();

    /**
     * 小米的透传消息都通过这里回调
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        LogUtil.logDebug(logTag, "onReceivePassThroughMessage:" + message.toString());
        // Unlike the HMS path, the content is passed on without an empty check.
        PushDispatcher.getInstance().dispatch(message.getContent());
    }

    /**
     * 小米的注册状态会通过这里回调
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        LogUtil.logError(logTag, "onCommandResult :" + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Only the first argument is read; a null or empty list gives null, which the empty check
        // below skips.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);

        if ("register".equals(command)) {
            // Only result code 0 stores a token; any other code leaves the stored token unchanged.
            if (message.getResultCode() == 0L) {
                LogUtil.logError(logTag, "cmdArg1 :" + cmdArg1);
                if (!TextUtils.isEmpty(cmdArg1)) {
                    // token变化时保存新token，并标记为未上报
                    if (!cmdArg1.equals(PushPrefs.getToken(context))) {
                        PushPrefs.setRegistered(context, false);
                        PushPrefs.setToken(context, cmdArg1);
                    }
                }
            }
        }
    }
}
