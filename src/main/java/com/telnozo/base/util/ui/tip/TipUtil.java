package com.telnozo.base.util.ui.tip;

import android.content.Context;
import android.widget.Toast;

/**
 * A short tip for input the user must correct, shown as a toast.
 */
public class TipUtil {

    public static void showTip(Context context, String tip) {
        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
    }
}
