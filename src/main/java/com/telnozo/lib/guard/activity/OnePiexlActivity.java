package com.telnozo.lib.guard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.telnozo.base.util.LogUtil;

/**
 * A one-pixel window that starts work needing a foreground activity, then closes. With
 * "parame"="middleware" it brings the middleware up by starting its launcher activity.
 */
public class OnePiexlActivity extends Activity {

    private static final String TAG = "OnePiexlActivity";
    private static final String MIDDLEWARE_PACKAGE = "com.telnozo.middleware";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);

        if ("middleware".equals(getIntent().getStringExtra("parame"))) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(MIDDLEWARE_PACKAGE);
            LogUtil.logError(TAG, "start middleware:" + intent);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
        finish();
    }
}
