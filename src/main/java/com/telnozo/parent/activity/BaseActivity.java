/*
 * Gives every screen a shared lifecycle and common UI helpers. onCreate registers the activity
 * with ActivityStack, sets the layout and configures the status bar with ImmersionBar, and
 * onDestroy closes open dialogs before handing off to releaseResources. The class also provides
 * title-bar setters, hides the keyboard on pause and on touch, and manages a blocking
 * upload-progress dialog. A privacy-consent dialog writes the user's choice to
 * DeviceIdUtil.useDeviceId and CommonPrefs and copies it into agreeBox. Alipay payments run payV2
 * on a worker thread and pass the result map to payHandler, which posts a PayResult on the
 * EventBus; WeChat payments send a PayReq from a worker thread.
 */
package com.telnozo.parent.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telnozo.base.util.ActivityStack;
import com.telnozo.base.util.ActivityUtil;
import com.telnozo.base.util.DeviceIdUtil;
import com.telnozo.base.util.LogUtil;
import com.telnozo.base.util.ScreenUtil;
import com.telnozo.base.util.httputil.JsonUtil;
import com.telnozo.lib.widget.TransparentDialog;
import com.telnozo.parent.R;
import com.telnozo.parent.entity.PayResult;
import com.telnozo.parent.entity.WxOrderEntity;
import com.telnozo.parent.util.ViewHeightAdjuster;
import com.telnozo.parent.network.ActivityHelper;
import com.telnozo.parent.storage.CommonPrefs;

import app.callback.ResultCallback;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Base for the app's screens. onCreate runs the subclass hooks in a fixed order: layout, status
 * bar, initViews, initListeners, initData, then the back button, and refreshData follows on every
 * onResume.
 */
public abstract class BaseActivity extends Activity implements ResultCallback, View.OnClickListener {
    private String TAG = "BaseActivity";
    /**
     * A value of zero or less skips setContentView, so no layout is inflated and later
     * findViewById lookups return null.
     */
    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();

    /**
     * Called from every onResume, including the one that follows the first onCreate, so it also
     * runs once after initData.
     */
    public abstract void refreshData();

    public abstract void initListeners();

    /**
     * Runs last in onDestroy, after the privacy and upload dialogs have been dismissed.
     */
    public abstract void releaseResources();

    /**
     * Receives every click that reaches onClick, that is, from views that were given this activity
     * as their listener.
     */
    public abstract void setWidgetClick(View v);

    /**
     * 状态栏样式
     * 1:沉浸式
     * 0：默认，与Title颜色保持一致
     * 2：白底黑字
     * @return  状态栏样式
     */
    public abstract int getStatusBarStyle();
    /**
     * Stays null until onCreate builds it, so showUploadProgress and dismissUploadProgress do
     * nothing if called from the init hooks.
     */
    TransparentDialog uploadDialog;
    /**
     * Optional checkbox that a subclass may set. When it is present, the privacy dialog ticks or
     * unticks it; when it is null, refusing finishes the activity.
     */
    public CheckBox agreeBox;
    /**
     * Holds the dialog currently shown by showPrivacyDialog and lets it refuse to open a second
     * one.
     */
    private AlertDialog privacyDialog =null;

    @Override
    public void onClick(View v) {
        // Forwards the click unchanged, so subclasses handle all clicks in one place.
        setWidgetClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().pushActivity(this);
        int layoutId = getLayoutId();
        // Example: a subclass returning 0 keeps the empty window and must supply its content
        // another way.
        if (layoutId > 0) {
            setContentView(layoutId);
        }
        ViewHeightAdjuster.attach(findViewById(android.R.id.content));
        initStatusBar();
        initViews();
        initListeners();
        initData();
        initBackButton();
        // The dialog is built after initData, which is why upload calls made from the init hooks
        // find it null.
        uploadDialog = new TransparentDialog(this,R.layout.common_upload_progress);
        uploadDialog.setCancelable(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The privacy and upload dialogs are dismissed here so their windows are not left attached
        // to a destroyed activity.
        if(privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
            privacyDialog = null;
        }
        dismissUploadProgress();
        releaseResources();
    }

    private void initBackButton() {
        // Layouts without bar_back_rl get no back handler; when the view is present, a tap simply
        // finishes this activity.
        RelativeLayout backBtnRl = findViewById(R.id.bar_back_rl);
        if (backBtnRl != null) {
            backBtnRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.this.finish();
                }
            });
        }
    }


    private void initStatusBar() {
        ImmersionBar statusBar = ImmersionBar.with(this);
        // Dark font is turned off first, so only style 2 turns it back on.
        statusBar.keyboardEnable(true);
        statusBar.statusBarDarkFont(false);

        int type = getStatusBarStyle();
        // Any value other than 1 or 2 takes the last branch. Example: 0 or 3 both give a
        // colorPrimaryDark bar that fits system windows.
        if (type == 1) {
            statusBar.transparentStatusBar();
        } else if (type == 2) {
            statusBar.statusBarDarkFont(true);
            statusBar.statusBarColor(R.color.white);
            statusBar.fitsSystemWindows(true);
        } else {
            statusBar.statusBarColor(R.color.colorPrimaryDark);
            statusBar.fitsSystemWindows(true);
        }
        // init applies the settings collected above, so it must stay last.
        statusBar.init();
    }

    public void dismissUploadProgress(){
        if(uploadDialog != null){
            uploadDialog.dismiss();
        }
    }

    public void setBarRightText(String text) {
        TextView tv = findViewById(R.id.bar_right_tv);
        // The title-bar setters do nothing when the current layout lacks the target view.
        if (tv != null) {
            tv.setText(text);
        }
    }

    public void setBarTitleRes(int res) {
        TextView tv = findViewById(R.id.bar_title_tv);
        if (tv != null) {
            tv.setText(res);
        }
    }

    public void setBarTitleText(String text) {
        TextView tv = findViewById(R.id.bar_title_tv);
        if (tv != null) {
            tv.setText(text);
        }
    }

    protected void onPause() {
        super.onPause();
        // Hides any soft keyboard before the screen leaves the foreground.
        ActivityHelper.hideKeyboard(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When a view has focus, the touch is used only to hide the keyboard. The method returns
        // that call's result instead of passing the event to super.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }


    public void showPrivacyDialog(Context context) {
        // Prevents stacking: a second call while the dialog is showing only logs and returns.
        if(privacyDialog != null && privacyDialog.isShowing()) {
            LogUtil.logDebug("BaseActivity","confirmDialog return");
            return;
        }
        // The dialog is shown before its content exists; the inflated view replaces the window
        // content at the end of this method.
        privacyDialog = new AlertDialog.Builder(context).create();
        privacyDialog.show();
        privacyDialog.setCancelable(false);
        // Besides setCancelable(false), the search key is swallowed so it cannot act on the
        // dialog.
        privacyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {// 屏蔽搜索键监听
                    return true;
                }
                return false;
            }
        });
        // Every lookup below assumes user_privacy_agreement_dialog defines these ids; a missing
        // one would throw on first use.
        View view = View.inflate(context, R.layout.user_privacy_agreement_dialog, null);
        TextView tvWelcome = view.findViewById(R.id.tv_welcom_app);
        TextView refuse  = view.findViewById(R.id.refuse_tv);
        TextView userUseAgreement = view.findViewById(R.id.tv_user_use_agreement);
        TextView userPrivacy = view.findViewById(R.id.tv_privacy_policy);
        WebView webView = view.findViewById(R.id.webview);
        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        TextView agree  = view.findViewById(R.id.agree_tv);
        ScrollView scrollLayout = view.findViewById(R.id.scroll_layout);
        tvWelcome.setText(getString(R.string.welcom_app,getString(R.string.app_name)));
        int screenW = ScreenUtil.getScreenWidth(context);
        int screenH = ScreenUtil.getScreenHeight(context);
        ViewGroup.LayoutParams lp = scrollLayout .getLayoutParams();
        // Multiplying before dividing keeps integer precision. Example: a 1080x1920 screen gives
        // 2160/3 = 720 wide and 3840/3 = 1280 high.
        lp.width = 2* screenW/3;
        lp.height =2* screenH/3;

        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing turns off device-id use but writes nothing to CommonPrefs, so only an
                // earlier agreement stays stored.
                if(privacyDialog != null && privacyDialog.isShowing()) {
                    privacyDialog.dismiss();
                    DeviceIdUtil.useDeviceId =false;
                    if(agreeBox != null) {
                        agreeBox.setChecked(false);
                    }else{
                        finish();
                    }
                }
            }
        });
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing both sets the in-memory flag and persists the read flag through the
                // context passed in, then ticks agreeBox when one exists.
                if(privacyDialog != null && privacyDialog.isShowing()) {
                    privacyDialog.dismiss();
                    DeviceIdUtil.useDeviceId =true;
                    CommonPrefs.setPermissionRead(context,true);
                    if(agreeBox != null) {
                        agreeBox.setChecked(true);
                    }
                }
            }
        });

        userUseAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both links open WebViewActivity with a URL and a title taken from string
                // resources.
                ActivityHelper.startPicActivity(BaseActivity.this, WebViewActivity.class,
                        getString(R.string.user_agreement_url),
                        getString(R.string.user_use_agreement));
            }
        });

        userPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.startPicActivity(BaseActivity.this, WebViewActivity.class,
                        getString(R.string.user_privacy_url),
                        getString(R.string.privacy_policy));
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // With LOAD_NO_CACHE, each time the dialog opens the policy is fetched again from the
        // network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar is made visible here and hidden in onPageFinished, so it shows only
                // while a page loads.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                LogUtil.logError(TAG,"onReceivedError error=" + error);
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);

                // On a certificate error the load is cancelled, so the page is not shown.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs a script after each load that passes the html element's innerHTML to
                // window.java_obj.showSource.
                view.loadUrl("javascript:window.java_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);");

                super.onPageFinished(view, url);

                progressBar.setVisibility(View.GONE);
            }

            // 所有链接都在当前 WebView 中打开
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.logError(TAG,"shouldOverrideUrlLoading url=" +url);
                // Returning true after loading here keeps every link inside this embedded view
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The guard limits the bar to values no greater than 100.
                if(newProgress <=100)
                    progressBar.setProgress(newProgress);
            }
            @Override
            public void onReceivedTitle(WebView view, java.lang.String title) {
                super.onReceivedTitle(view, title);
                LogUtil.logError(TAG,"title=" +title);
            }
        });
        // setMixedContentMode exists only from API 21, so it is applied only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The dialog itself loads the privacy URL; the two links open it and the user agreement in
        // a full screen.
        webView.loadUrl(getString(R.string.user_privacy_url));
        privacyDialog.getWindow().setContentView(view);
    }

    public void showUploadProgress(){
        if(uploadDialog != null){
            uploadDialog.show();
            TextView percent = uploadDialog.findViewById(R.id.tv_percent);
            // The label is reset to the generic uploading text every time the dialog is shown.
            percent.setText(getString(R.string.common_uploading));
        }
    }

    public void  openWebPage(String url, String title){
        Bundle bundle = new Bundle();
        // The URL and title go under the keys picUrl and title in the bundle passed to
        // WebViewActivity.
        bundle.putString("picUrl", url);
        bundle.putString("title", title);
        ActivityUtil.startActivityWithBundle(this, WebViewActivity.class, bundle);
    }

    @SuppressLint("HandlerLeak")
    private Handler payHandler =new Handler(){
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    // Only messages with what == 1 are handled. The map from payV2 is wrapped in
                    // PayResult and posted on the EventBus whatever its status, so subscribers
                    // decide what to do with it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    LogUtil.logDebug(TAG,"PayResult:" + JsonUtil.toJson2(payResult));
                    EventBus.getDefault().post(payResult);
                    if (TextUtils.equals(resultStatus, "9000")) {
                    } else {
                    }
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * 支付宝支付业务
     */
    public void payByAlipay(final Activity activity,final String orderInfo) {

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the payment flow returns, which is why this runs on its own
                // thread rather than the caller's.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                LogUtil.logError(TAG,"orderInfo:"+orderInfo +"   result:"+result);
                Log.i(TAG, result.toString());

                Message msg = new Message();
                // The code 1 must match the case in payHandler, or the result is silently ignored.
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        // A new thread is started for each call, and the method returns at once; the outcome
        // arrives later through payHandler.
        payThread.start();

    }

    /**
     * 微信支付
     */
     public void payByWechat(WxOrderEntity wxOrderEntity) {
         //生成IWXAPI对象，第二个参数为APPID
         final IWXAPI api = WXAPIFactory.createWXAPI(this, wxOrderEntity.getAppId(), false);
         // The installation check runs before any thread is started, so a device without WeChat
         // never builds a request.
         if(!api.isWXAppInstalled()){
             Toast.makeText(BaseActivity.this, getString(R.string.no_wx_pay), Toast.LENGTH_SHORT).show();
             // No payment starts, so no PayResult comes: the screen that registered for it stops listening.
             EventBus.getDefault().unregister(this);
             return;
         }
         Runnable payRunnable = new Runnable() {
             @Override
             public void run() {
                 // Each PayReq field is copied unchanged from the order entity, so its values and
                 // signature must already be correct.
                 PayReq payRequest = new PayReq();
                 payRequest.appId = wxOrderEntity.getAppId();
                 payRequest.nonceStr = wxOrderEntity.getNonceStr();
                 payRequest.partnerId = wxOrderEntity.getPartnerId();
                 payRequest.prepayId = wxOrderEntity.getPrepayId();
                 payRequest.packageValue = wxOrderEntity.getPackageValue();
                 payRequest.timeStamp = wxOrderEntity.getTimeStamp();
                 payRequest.sign = wxOrderEntity.getSign();

                 // sendReq only hands the request over; no result comes back through this method.
                 api.sendReq(payRequest);
             }
         };

            // 在子线程中调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();

    }


}
