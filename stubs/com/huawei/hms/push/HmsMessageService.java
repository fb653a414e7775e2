// Stand-in for HMS Push Kit's HmsMessageService (push service, not served here): the service
// the push kit would bind; nothing delivers tokens or messages to it on this build.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, Exception exception) {
    }

    public void onTokenError(Exception e) {
    }
}
