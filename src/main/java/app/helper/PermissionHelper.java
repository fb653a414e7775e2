package app.helper;

import android.annotation.TargetApi;
import android.content.Context;

public class PermissionHelper {

    @TargetApi(23)
    public static void requestPermission(Context context, String mPermission) {
        return;
    }
}
