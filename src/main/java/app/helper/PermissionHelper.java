/*
 * Declares a permission request entry point whose body is empty, so calling it has no effect.
 */
package app.helper;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

public class PermissionHelper {

    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermission(Context context, String permission) {
    }
}
