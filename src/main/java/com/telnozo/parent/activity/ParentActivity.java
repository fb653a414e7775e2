/*
 * Routes the app at launch without showing a screen of its own. It first copies the stored
 * permission flag into DeviceIdUtil.useDeviceId. It then opens MainActivity for a logged-in user,
 * LauncherActivity on first open, or LoginActivity otherwise, and finishes itself.
 */
package com.telnozo.parent.activity;

import android.view.View;

import com.telnozo.base.util.ActivityUtil;
import com.telnozo.base.util.DeviceIdUtil;
import com.telnozo.base.util.LogUtil;
import com.telnozo.parent.storage.CommonPrefs;

/**
 * ParentActivity
 * 父启动界面
 */
public class ParentActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public int getStatusBarStyle() {
        return 0;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {
        // Set before any routing, so whichever screen opens next already sees the flag.
        DeviceIdUtil.useDeviceId = CommonPrefs.isPermissionRead(this);
        LogUtil.logDebug("orchid", "ITelephony.userAgreenment:" + DeviceIdUtil.useDeviceId);
        if (CommonPrefs.isLoggedIn(this)) {
            ActivityUtil.startActivity(this, MainActivity.class);
        } else {
            if (CommonPrefs.isFirstOpen(this)) {
                ActivityUtil.startActivity(this, LauncherActivity.class);
            } else {
                ActivityUtil.startActivity(this, LoginActivity.class);
            }
        }
        // Reached on all three routes, so this router never stays on the back stack.
        finish();
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void setWidgetClick(View v) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onResult(Object result) {

    }


    @Override
    public void releaseResources() {

    }

}
