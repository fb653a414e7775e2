/*
 * Builds request URLs by joining an http scheme with a host, port and project name read from
 * string resources, then appending a caller-given path.
 */
package com.telnozo.parent.network;

import android.content.Context;

import com.telnozo.parent.storage.StringResources;

public class UrlBuilder {
    private static String baseUrl(Context context) {
        // The base always ends in a slash, so a path passed with a leading slash yields a double
        // slash.
        return "http://" + context.getString(StringResources.str_common_address)
                + ":"
                + context.getString(StringResources.str_common_port)
                + "/"
                + context.getString(StringResources.project_name)
                + "/";
    }

    public static String buildUrl(Context context, String url) {
        return baseUrl(context) + url;
    }
}
