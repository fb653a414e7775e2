// Stand-in for the analytics SDK's channel reader (ad/analytics service, not served here): it
// would read the channel packed into the APK; this build packs none, so there is no channel.
package com.bytedance.hume.readapk;

import android.content.Context;

public class a {

    /** The channel packed into the APK: none here. */
    public static String e(Context context) {
        return null;
    }

    /** The reader's version. */
    public static String f() {
        return "";
    }
}
