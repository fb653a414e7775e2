/*
 * Opening screen: it embeds the user agreement fragment and shows the privacy dialog until
 * CommonPrefs records the terms as read. DeviceIdUtil.useDeviceId is kept equal to that flag. It
 * is set in initListeners and set again on every resume. The activity finishes itself in onStop,
 * so it closes once another screen covers it.
 */
package com.telnozo.parent.activity;

import android.view.View;

import com.telnozo.base.util.DeviceIdUtil;
import com.telnozo.base.util.LogUtil;
import com.telnozo.parent.R;
import com.telnozo.parent.fragment.UserAgreementFragment;
import com.telnozo.parent.storage.CommonPrefs;

public class LauncherActivity extends BaseActivity {
    private final String TAG = LauncherActivity.class.getSimpleName();

    @Override
    public void releaseResources() {
        LogUtil.logDebug(TAG, "destroy()");
    }

    @Override
    public int getLayoutId() {
        return R.layout.launcher_main;
    }

    @Override
    public int getStatusBarStyle() {
        return 1;
    }

    @Override
    public void refreshData() {
        LogUtil.logDebug(TAG, "resume()");
        // Read again on resume, so a change to the stored flag while this screen was paused is
        // picked up.
        DeviceIdUtil.useDeviceId = CommonPrefs.isPermissionRead(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.logDebug(TAG, "onPause()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means back navigation never returns to this screen.
        finish();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        // The agreement fragment is added on every creation, before the privacy flag is checked.
        getFragmentManager().beginTransaction().add(R.id.container, new UserAgreementFragment()).commitAllowingStateLoss();

        LogUtil.logDebug(TAG, "setView()");
        boolean isRead = CommonPrefs.isPermissionRead(this);
        DeviceIdUtil.useDeviceId = isRead;
        if (!isRead) {
            showPrivacyDialog(LauncherActivity.this);
        }
    }

    @Override
    public void onResult(Object result) {

    }

    @Override
    public void setWidgetClick(View v) {

    }

}
