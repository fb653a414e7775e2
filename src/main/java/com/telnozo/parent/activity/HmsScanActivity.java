/*
 * Reads a code either live from the camera through Scan Kit's RemoteView or from an image picked
 * from the gallery. It returns the first decoded HmsScan to the caller under the extra
 * "scanResult" with RESULT_OK, then finishes. onCreate builds a centered square scan box,
 * registers the light and result callbacks, and embeds the RemoteView in a FrameLayout. Each
 * activity lifecycle callback is passed on to the RemoteView. If the user leaves with the back
 * bar, or no code is found, no result is set, so the caller receives RESULT_CANCELED.
 */
package com.telnozo.parent.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.huawei.hms.hmsscankit.OnLightVisibleCallBack;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.telnozo.parent.R;

import java.io.IOException;

public class HmsScanActivity extends Activity {
    private FrameLayout frameLayout;

    private RemoteView remoteView;
    private ImageView flashButton;
    private TextView flashTipText;

    private RelativeLayout backBar;
    private ImageView albumButton;
    /**
     * Index 0 is shown after the light is switched on, index 1 after it is switched off.
     */
    private int[] flashIcons = {R.drawable.flashlight_on, R.drawable.flashlight_off};
    /**
     * Screen size in pixels, read in onCreate and used to center the scan box.
     */
    int screenWidth;
    int screenHeight;

    private void initBackButton()  {
        backBar = findViewById(R.id.bar_back_rl);

        backBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * flashButton and remoteView must already be assigned. onCreate sets both before it calls this
     * method.
     */
    private void initFlashButton()  {
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLightStatus() reports the light before the tap. switchLight toggles it, and
                // the icon and tip then describe the new state. Example: if the light was on, it
                // turns off, shows flashIcons[1] and the turn-on tip.
                if (remoteView.getLightStatus()) {
                    remoteView.switchLight();
                    flashButton.setImageResource(flashIcons[1]);
                    flashTipText.setText(getString(R.string.turnOn_tip));
                } else {
                    remoteView.switchLight();
                    flashButton.setImageResource(flashIcons[0]);
                    flashTipText.setText(getString(R.string.turnOff_tip));
                }
            }
        });
    }

    private void initAlbumButton()  {
        albumButton=findViewById(R.id.img_btn);
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's result comes back to onActivityResult under request code 4371.
                Intent pickIntent=new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Also sets the image MIME type, so the picker offers only images.
                pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                startActivityForResult(pickIntent,4371);
            }
        });
    }
    private void  initImmersionBar() {

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.keyboardEnable(true);
        immersionBar.statusBarDarkFont(false);
        immersionBar.transparentStatusBar();
        immersionBar.init();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with this request code is decoded. A cancelled pick does nothing,
        // and the scanner stays open.
        if(resultCode == RESULT_OK && requestCode == 4371){
            try {
                // Loads the whole picked image into memory. An IOException is only printed, and
                // the activity stays open.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
                // Photo mode tells the analyzer the input is a still image rather than a camera
                // frame.
                HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(HmsScanActivity.this, bitmap, new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create());
                //处理扫描结果
                if (hmsScans != null && hmsScans.length > 0 && hmsScans[0] != null && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
                    // If nothing was decoded, or the first value is empty, the activity stays open
                    // so the user can try again.
                    Intent intent = new Intent();
                    intent.putExtra("scanResult", hmsScans[0]);
                    HmsScanActivity.this.setResult(RESULT_OK, intent);
                    HmsScanActivity.this.finish();
                }
            }catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan);

        frameLayout = findViewById(R.id.rim);
        flashTipText = findViewById(R.id.flashLightTv);
        TextView title = findViewById(R.id.bar_title_tv);

        title.setText(getString(R.string.scan));

        // density converts the 240 dp side of the scan box into pixels.
        float density = getResources().getDisplayMetrics().density;

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        Rect rect = new Rect();
        // Example: a screen 1080 px wide with density 3 gives a side of 720 px, so left = 540 -
        // 360 = 180 and right = 540 + 360 = 900. Top and bottom use the height the same way.
        rect.left = screenWidth / 2 - (int)(240 * density) / 2;
        rect.right = screenWidth / 2 + (int)(240 * density) / 2;
        rect.top = screenHeight / 2 - (int)(240 * density) / 2;
        rect.bottom = screenHeight / 2 + (int)(240 * density) / 2;

        // 设置Context、屏幕中央的正方形扫描框和扫码格式
        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(0).build();
        // Looked up before the light callback is registered, because that callback uses this
        // button.
        flashButton = findViewById(R.id.flush_btn);

        remoteView.setOnLightVisibleCallback(new OnLightVisibleCallBack() {
            @Override
            public void onVisibleChanged(boolean visible) {
                // The button is only ever made visible here. Nothing in this class hides it again.
                if (visible){
                    flashButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // 注册扫码结果回调
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] results) {
                //将扫描结果返回
                if (results != null && results.length > 0 && results[0] != null && !TextUtils.isEmpty(results[0].getOriginalValue())) {
                    // Uses the same acceptance check as the album path, so both return the first
                    // scan under the same key.
                    Intent intent = new Intent();
                    intent.putExtra("scanResult", results[0]);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        // RemoteView needs its own onCreate with the saved state, and then each lifecycle call
        // below, to run the camera preview.
        remoteView.onCreate(savedInstanceState);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // The preview fills the FrameLayout. The scan box rect is still given in screen
        // coordinates.
        frameLayout.addView(remoteView, params);

        initImmersionBar();
        initBackButton();
        initAlbumButton();
        initFlashButton();
    }

    /**
     * The lifecycle callbacks below each call super first and then pass the same event on to the
     * RemoteView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        remoteView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        remoteView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        remoteView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        remoteView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        remoteView.onStop();
    }
}
