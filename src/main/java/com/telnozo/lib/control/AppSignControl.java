package com.telnozo.lib.control;

import android.content.Context;
import android.content.pm.PackageManager;

public enum AppSignControl {
    INSTANCE;

    /**
     * True when the package is installed and signed with this app's own certificate.
     */
    public boolean checkMySignApp(Context ctx, String packageName) {
        PackageManager pm = ctx.getPackageManager();
        return pm.checkSignatures(ctx.getPackageName(), packageName) == PackageManager.SIGNATURE_MATCH;
    }
}
