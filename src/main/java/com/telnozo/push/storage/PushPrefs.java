/*
 * Reads and writes two entries, the push token and a registered flag, in the prefs file named
 * pushShare through SharedPrefsUtil. A token that was never stored reads as an empty string.
 */
package com.telnozo.push.storage;

import android.content.Context;

import com.telnozo.base.util.SharedPrefsUtil;

/**
 * The push token and whether it has been reported, kept in their own prefs file.
 */
public class PushPrefs {

    private static final String PUSH_SHARE = "pushShare";
    private static final String TOKEN = "token";
    private static final String REGISTERED = "registered";

    public static String getToken(Context context) {
        return SharedPrefsUtil.getString(context, PUSH_SHARE, TOKEN, "");
    }

    /**
     * Overwrites any earlier token but leaves the registered flag as it was; resetting the flag
     * takes a separate setRegistered call.
     */
    public static void setToken(Context context, String token) {
        SharedPrefsUtil.putString(context, PUSH_SHARE, TOKEN, token);
    }

    public static void setRegistered(Context context, boolean registered) {
        SharedPrefsUtil.putBoolean(context, PUSH_SHARE, REGISTERED, registered);
    }
}
