/*
 * Guides the parent through installing the student side, then binds a device by scanning a code.
 * Three tabs switch the styling and the guide image. Next asks for camera and storage permission,
 * opens HmsScanActivity with request code 273, and onActivityResult passes the scanned text to
 * BindDeviceControl.INSTANCE with this activity as listener. The bind reply comes back to onResult
 * as JSON. A non-empty studentId opens EditStudentActivity for that student and closes this
 * screen.
 */
package com.telnozo.parent.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hms.ml.scan.HmsScan;
import com.telnozo.base.util.LogUtil;
import com.telnozo.base.util.httputil.JsonUtil;
import com.telnozo.base.util.app.PackageUtil;
import com.telnozo.parent.R;
import com.telnozo.parent.lib.control.BindDeviceControl;
import com.telnozo.parent.network.ActivityHelper;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class InstallStudentActivity extends BaseActivity {

    /**
     * Three title and underline pairs. After a tab click, only one pair has the selected style.
     */
    private  TextView tabTitle1 ;
    private  TextView tabTitle2 ;
    private  TextView tabTitle3 ;
    private  View tabView1 ;
    private  View tabView2 ;
    private View tabView3 ;
    private  ImageView bottomImage ;

    /**
     * Asks for both permissions at once. The camera serves the live scan and storage serves the
     * album option inside HmsScanActivity.
     */
    private void requestPermissionsAndScan() {
        AndPermission.with(this).runtime().permission(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE).onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
            @Override
            public void onAction(List< String > permissions) {
                Intent intent = new Intent(InstallStudentActivity.this, HmsScanActivity.class) ;
                // 273 must match the requestCode checked in onActivityResult.
                startActivityForResult(intent,273);
            }

        }).onDenied(new com.yanzhenjie.permission.Action<List<String>>() {

            @Override
            public void onAction(List< String > permissions) {
                // On denial, opens this app's system settings and shows a toast. No scan starts.
                PackageUtil.openAppSettings(InstallStudentActivity.this);
                Toast.makeText(InstallStudentActivity.this, getString(R.string.no_permission), Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.install_student_main;
    }

    @Override
    public int getStatusBarStyle() {
        return 2;
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void initViews() {
        tabTitle1 = findViewById(R.id.tab_title1_tv);
        tabTitle2 = findViewById(R.id.tab_title2_tv);
        tabTitle3 = findViewById(R.id.tab_title3_tv);
         tabView1 = findViewById(R.id.tab_view1);
         tabView2 = findViewById(R.id.tab_view2);
         tabView3 = findViewById(R.id.tab_view3);
         bottomImage = findViewById(R.id.bottom_iv);

    }

    @Override
    public void initData() {
        // Registers the activity itself as the click listener, so every click here is dispatched
        // by view id in setWidgetClick. Each id must exist in install_student_main, or
        // findViewById returns null and this throws.
        findViewById(R.id.check_code).setOnClickListener(this);
        findViewById(R.id.detail_steps).setOnClickListener(this);
        findViewById(R.id.tab_parent1).setOnClickListener(this);
        findViewById(R.id.tab_parent2).setOnClickListener(this);
        findViewById(R.id.tab_parent3).setOnClickListener(this);
        findViewById(R.id.next_tv).setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        // Only sets the toolbar title. The click listeners are attached in initData.
        TextView title = findViewById(R.id.bar_title_tv);
        title.setText(getString(R.string.install_student));
    }

    @Override
    public void onResult(Object result) {
        // Assumes the bind reply is a String. Any other type throws ClassCastException.
        String json = (String) result;
        String studentId = JsonUtil.getJsonValue(json, "studentId") ;
        // A missing or empty studentId leaves the user on this screen. A non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        if(!TextUtils.isEmpty(studentId)) {
            ActivityHelper.startStudentInfoActivity(this,EditStudentActivity.class,Integer.parseInt(studentId));
            finish();
        }
    }

    @Override
    public void setWidgetClick(View v) {
        switch(v.getId()) {
            // The chosen tab gets color_0ADAC7, 16sp bold text and a visible underline. The other
            // two get color_8c, 14sp normal text and an INVISIBLE underline, which keeps its space
            // so the tabs do not shift. Each tab also swaps the bottom guide image.
            case R.id.tab_parent1:
                tabTitle1.setTextColor(getResources().getColor(R.color.color_0ADAC7));
                tabTitle1.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                tabTitle1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabView1.setVisibility(View.VISIBLE);

                tabTitle2.setTextColor(getResources().getColor(R.color.color_8c));
                tabTitle2.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                tabTitle2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabView2.setVisibility(View.INVISIBLE);

                tabTitle3.setTextColor(getResources().getColor(R.color.color_8c));
                tabTitle3.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                tabTitle3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabView3.setVisibility(View.INVISIBLE);
                bottomImage.setImageResource(R.mipmap.install_guide_hw);
                break;
            case R.id.tab_parent2:
                tabTitle1.setTextColor(getResources().getColor(R.color.color_8c));
                tabTitle1.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                tabTitle1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabView1.setVisibility(View.INVISIBLE);

                tabTitle2.setTextColor(getResources().getColor(R.color.color_0ADAC7));
                tabTitle2.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                tabTitle2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabView2.setVisibility(View.VISIBLE);

                tabTitle3.setTextColor(getResources().getColor(R.color.color_8c));
                tabTitle3.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                tabTitle3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabView3.setVisibility(View.INVISIBLE);
                bottomImage.setImageResource(R.mipmap.install_guide_wifi);
                break;
            case R.id.tab_parent3:
                tabTitle1.setTextColor(getResources().getColor(R.color.color_8c));
                tabTitle1.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                tabTitle1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabView1.setVisibility(View.INVISIBLE);

                tabTitle2.setTextColor(getResources().getColor(R.color.color_8c));
                tabTitle2.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                tabTitle2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabView2.setVisibility(View.INVISIBLE);

                tabTitle3.setTextColor(getResources().getColor(R.color.color_0ADAC7));
                tabTitle3.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                tabTitle3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabView3.setVisibility(View.VISIBLE);
                bottomImage.setImageResource(R.mipmap.install_guide_pc);
                break;
            // Both links open a URL taken from a string resource in the browser.
            case R.id.check_code:
                ActivityHelper.openInBrowser(InstallStudentActivity.this, getString(R.string.mode_version_url)) ;
                break;
            case R.id.detail_steps:
                ActivityHelper.openInBrowser(InstallStudentActivity.this, getString(R.string.active_detail_url)) ;
                break;
            case R.id.next_tv:
                requestPermissionsAndScan();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super. onActivityResult(requestCode, resultCode, data) ;
        // Logs every result at error level, whatever the request code.
        LogUtil.logError("InstallStudentActivity", "requestCode:" + requestCode + "  resultCode:" + resultCode);
        // A cancelled scan returns no intent, so the null check alone filters it out without
        // testing resultCode.
        if (requestCode == 273 && data != null) {
            HmsScan hmsScan = data.getParcelableExtra("scanResult") ;
            if (hmsScan != null) {
                LogUtil.logError("InstallStudentActivity", "content:" + hmsScan.getOriginalValue());
                // The listener is set before submitting, so the bind reply reaches onResult on
                // this activity.
                BindDeviceControl.INSTANCE.setResultListener(InstallStudentActivity.this);
                BindDeviceControl.INSTANCE.submitBindDevice(this,hmsScan.getOriginalValue());
            }
        }
    }
}
