// Stand-in for the analytics SDK's AppLog entry class (ad/analytics service, not served here):
// starting it and setting the user id record nothing.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

public class a {

    /** Sets the user unique id; no analytics service records it. */
    public static void g(String userUniqueId) {
    }

    /** Turns encryption and compression of reports on or off; nothing is reported. */
    public static void f(boolean encrypt) {
    }

    /** Starts the SDK with its config; no analytics service is started. */
    public static void c(Context context, o config, Activity activity) {
    }
}
