/*
 * Shows a payment page in a WebView and turns the page's verdict into an activity result. start
 * passes the URL under the "req_pay_url" extra, and initView loads it and exposes a JavaScript
 * object named "mobile" whose onPayFail and onPaySuccess methods call finishWithResult.
 * finishWithResult returns RESULT_OK carrying a boolean under that same "req_pay_url" key. Leaving
 * the screen any other way yields RESULT_OK with no result data, which initView sets up front.
 * onDestroy tears down the bridge and the WebView.
 */
package com.priratix.buyer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cordova.tuziERP.R;
import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.buyer.presenter.OrderDetailsPresenter;

public class StripePayActivity extends BaseActivity<OrderDetailsPresenter> {
    @Override
    public int getLayoutId() {
        return R.layout.activity_stripe_pay;
    }

    private void onPayFailed() {
        finishWithResult(false);
    }

    /**
     * Callers can tell success from failure only by the boolean extra, because the result code is
     * RESULT_OK in both cases; the key reuses the name of the input URL extra.
     */
    private void finishWithResult(boolean ok) {
        Intent intent = new Intent();
        intent.putExtra("req_pay_url", ok);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    private void onPaySucceeded() {
        finishWithResult(true);
    }

    public static void start(Context mContext,String url,int code){
        Bundle bundle=new Bundle();
        bundle.putString("req_pay_url",url);
        UIHelper.jumpActivityWithBundleForResult(mContext,StripePayActivity.class,bundle,code);
    }

    private WebView webView;

    @Override
    public void initView() {
        String url=getIntent().getStringExtra("req_pay_url");
        webView=findViewById(R.id.webView);
        configureWebView(webView);
        // Page script reaches these as window.mobile.onPayFail() and window.mobile.onPaySuccess();
        // only methods marked @JavascriptInterface are visible to it.
        webView.addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void onPayFail(){
                StripePayActivity.this.onPayFailed();
            }
            @JavascriptInterface
            public void onPaySuccess(){
                StripePayActivity.this.onPaySucceeded();
            }
        },"mobile");
        webView.loadUrl(url);
        // This is the default result, so closing the page before either callback still returns
        // RESULT_OK, but callers then get no intent and no boolean.
        setResult(Activity.RESULT_OK);
    }

    @Override
    protected void onDestroy() {
        // webView stays null if initView never ran. The bridge is removed before destroy, so page
        // script can no longer reach this finishing activity.
        if(webView!=null){
            webView.removeJavascriptInterface("mobile");
            webView.stopLoading();
            webView.destroy();
        }

        super.onDestroy();
    }

    private void configureWebView(WebView view) {
        final WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowContentAccess(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(false);// 是否可以缩放，默认true
        settings.setBuiltInZoomControls(true);// 是否显示缩放按钮，默认false
        settings.setAppCacheEnabled(false);// 设置WebView是否打开应用程序缓存
        settings.setDatabaseEnabled(true);// 是否打开数据库缓存
        settings.setDomStorageEnabled(true);// 是否打开本地存储
        settings.setGeolocationEnabled(true);// 是否启用地理数据
        settings.setAppCacheMaxSize(Long.MAX_VALUE);// 设置应用程序缓存存储最大值
        // Every load goes to the network instead of the HTTP cache, so a reopened payment page is
        // fetched fresh.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDisplayZoomControls(false);
        view.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                // 证书有误时不继续加载网页
                handler.cancel();
            }

            // Returning the default lets the WebView itself follow links and redirects inside the
            // payment flow.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

        });
    }
}
