// Stand-in for HMS Push Kit's RemoteMessage (push service, not served here): a pushed message
// and its data payload.
package com.huawei.hms.push;

public class RemoteMessage {
    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
