/*
 * Hosts a checkout page in a WebView. onCreate sets the layout, wires the back button, reads the
 * goods flag, configures the WebView with an ICBCSDB2CWebViewClient and loads the "url" extra.
 * When that client reports a load error, it stores the failing url in failedUrl and starts an
 * error screen for result. onActivityResult then either reloads failedUrl or closes the activity.
 * The back button and the hardware back key follow one rule: with the goods flag set they open the
 * orders screen, otherwise they finish the activity.
 */
package com.icbc.sd.labor.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.utils.ContentLayoutResizer;
import com.icbc.sd.labor.utils.NavigationHelper;
import com.icbc.sd.labor.utils.LogUtils;

public class ICBCSDB2CWebActivity extends BaseActivity implements View.OnClickListener {
  protected WebView mWebView;
  protected Handler handler;
  String failedUrl;
  private boolean goOrder;

  protected void doOnClick(View view) {
    switch (view.getId()) {
      case R.id.back_btn:
        if (goOrder) {
          // goOrder comes from the "goods" extra read in initDatas; when true, leaving opens the
          // orders list instead of only closing.
          NavigationHelper.openMyOrders(this, "99", "订单");
        } else {
          finish();
        }
        break;
    }
  }

  public void initDatas() {
    Intent intent = getIntent();
    goOrder = intent.getBooleanExtra("goods", false);
  }

  public void initListener() {
    // initListener runs before initDatas in onCreate, so this only sets the label and click
    // target; the goOrder choice is made later, at click time.
    aQuery.id(R.id.back_btn).clicked(this).text("关闭");
  }

  public void initView() {

    //set webview
    mWebView = (WebView) findViewById(R.id.base_webview);

    // The client keeps this activity so it can hide the loading view and write failedUrl on
    // errors.
    ICBCSDB2CWebViewClient webViewClient = new ICBCSDB2CWebViewClient(this);
    mWebView.setWebViewClient(webViewClient);
    WebSettings settings = mWebView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setSavePassword(false);
    settings.setSaveFormData(false);
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    settings.setAppCacheEnabled(true);
    settings.setDatabaseEnabled(true);
    settings.setDomStorageEnabled(true);
    settings.setGeolocationEnabled(true);
    settings.setGeolocationDatabasePath(getDir("geodatabase", Context.MODE_PRIVATE).getPath());
    settings.setAllowFileAccess(true);
    // 1024 * 1024 * 8 = 8,388,608 bytes of application cache, kept in the private "cache"
    // directory set below.
    settings.setAppCacheMaxSize(1024 * 1024 * 8);
    String appCachePath = getDir("cache", Context.MODE_PRIVATE).getPath();
    settings.setAppCachePath(appCachePath);
  }

  /**
   * 处理结果
   *
   * @param requestCode 请求码
   * @param resultCode 响应码
   * @param data 数据
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 8979 is the request code ICBCSDB2CWebViewClient uses for the error screen; result 8980
    // retries failedUrl, 8981 closes, and any other result leaves the blank page showing.
    if (requestCode == 8979 && resultCode == 8980) {
      mWebView.loadUrl(failedUrl);
    } else if (requestCode == 8979 && resultCode == 8981) {
      finish();
    }
  }

  @Override public void onClick(View view) {
    doOnClick(view);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web);
    ContentLayoutResizer.attach(thisActivity);
    initListener();
    initDatas();
    // initView must run before the loadUrl below, because it is what assigns mWebView.
    initView();
    setTitle("收银台");
    Intent intent = getIntent();
    String url = intent.getStringExtra("url");
    LogUtils.log("pay : " + url);
    mWebView.loadUrl(url);
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // In test mode, a first volume-down press (repeat count 0) shows the page's HTML in a
    // JavaScript alert and consumes the key.
    if (Constants.modeType == Constants.ModeType.Test
        && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
        && event.getRepeatCount() == 0) {
      mWebView.loadUrl("javascript:alert(jQuery('html').html())");
      return true;
    } else {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        if (goOrder) {
          NavigationHelper.openMyOrders(this, "99", "订单");
        } else {
          finish();
        }
      }
      // false is returned even after back has been handled, so the key is reported as not
      // consumed.
      return false;
    }
  }

  protected void setTitle(String title) {
    ((TextView) findViewById(R.id.TitleText)).setText(title);
  }
}
