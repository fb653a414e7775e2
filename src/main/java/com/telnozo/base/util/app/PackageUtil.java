package com.telnozo.base.util.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * Package queries and the app's system settings page.
 */
public class PackageUtil {

    /**
     * Opens the system details page of this app, where the user grants permissions.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when the file parses as a whole APK.
     */
    public static boolean isArchiveValid(Context context, String filePath) {
        return context.getPackageManager().getPackageArchiveInfo(filePath, 0) != null;
    }
}
