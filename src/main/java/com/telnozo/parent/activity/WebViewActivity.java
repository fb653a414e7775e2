/*
 * Shows a web page whose address comes from the launching intent's "picUrl" extra, with the
 * optional "title" extra in the bar, in a WebView set up for JavaScript, zoom, DOM storage and no
 * caching. A WebViewClient keeps every navigation inside the view and shows the progress bar from
 * page start until page finish, while a WebChromeClient feeds the load percentage into that bar.
 * All setup happens in initListeners, which loads the url last, after both clients are attached.
 */
package com.telnozo.parent.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.telnozo.base.util.LogUtil;
import com.telnozo.parent.R;

/**
 * 网页
 */
public class WebViewActivity extends BaseActivity {

    private final String tag = WebViewActivity.class.getSimpleName();
    WebView webView;
    ProgressBar progressBar;

    @Override
    public void initViews() {
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        // The intent must carry extras. Without any, extras is null.
        Bundle extras = getIntent().getExtras();
        // A missing key yields an empty string, not null.
        String url = extras.getString("picUrl","");
        String title = extras.getString("title","");
        LogUtil.logError(tag,"url:" + url + "  title:" + title);
        // Without a title the bar keeps its default text.
        if(!TextUtils.isEmpty(title)){
            setBarTitleText(title);
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A wide viewport together with overview mode scales the page so its full width fits the
        // screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true); //显示放大缩小
        // Pinch zoom works but the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Every load fetches from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON);//支持播放插件
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // After each page finishes, runs a script that passes the page's html inner markup
                // to window.java_obj.showSource.
                view.loadUrl("javascript:window.java_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);");
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                LogUtil.logError(tag, "onReceivedError error=" + error);
                // 处理网络请求错误
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 处理https请求
                super.onReceivedSslError(view, handler, error);
                // Cancelling means a page with a certificate error is not loaded.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.logError(tag, "shouldOverrideUrlLoading url=" + url);
                // Loading the url here and returning true keeps each link inside this view instead
                // of handing it to another app.
                view.loadUrl(url);
                return true;
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress values go from 0 to 100 and are passed straight to the bar.
                if(newProgress <= 100){
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtil.logError(tag,"title=" + title);
            }

        });
        // setMixedContentMode only exists from API 21 onward, so older systems skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上系统以兼容模式加载混合内容
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Loaded last so both clients already receive the first page's callbacks.
        webView.loadUrl(url);
    }


    @Override
    public void setWidgetClick(View v) {
    }

    @Override
    public void refreshData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.web_layout;
    }

    @Override
    public int getStatusBarStyle() {
        return 2;
    }

    @Override
    public void onResult(Object result) {

    }

    @Override
    public void releaseResources() {

    }
}
