/*
 * Drives the checkout activity's WebView. It logs page start and finish, and hides the activity's
 * loading view when a page finishes. It turns load errors into an error screen launched for
 * result, writing failedUrl into the activity it was built with. It cancels every SSL error and
 * keeps mailto: and tel: links from loading.
 */
package com.icbc.sd.labor.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.menu.ErrorWebViewActivity;
import com.icbc.sd.labor.utils.LogUtils;

class ICBCSDB2CWebViewClient extends WebViewClient {
  final ICBCSDB2CWebActivity activity;

  ICBCSDB2CWebViewClient(ICBCSDB2CWebActivity activity) {
    this.activity = activity;
  }

  @Override public void onPageFinished(WebView view, String url) {
    LogUtils.log(url + "  finished");
    activity.aQuery.id(R.id.loading_view).gone();
  }

  @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {

    LogUtils.log(url + "  started");
  }

  @Override public void onReceivedError(WebView view, int errorCode, String description,
      String failingUrl) {
    LogUtils.log(failingUrl + "  errored");

    // failedUrl is saved before the page is blanked, so onActivityResult can reload it when the
    // error screen returns 8980.
    activity.failedUrl = failingUrl;
    activity.mWebView.loadUrl("about:blank");
    Intent intent = new Intent(activity.thisActivity, ErrorWebViewActivity.class);
    activity.startActivityForResult(intent, 8979);
    // 0, 0 turns off the transition animation for the error screen.
    activity.overridePendingTransition(0, 0);
  }

  /**
   * 不处理HTTP认证请求
   *
   * @param view 控件
   * @param handler 句柄
   * @param host 域名
   * @param realm 机构
   */
  @Override public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
      String host, String realm) {
  }

  /**
   * webview的ssl证书处理
   *
   * @param view 控件
   * @param handler 处理器
   * @param error err
   */
  @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    // Every certificate error cancels the load, whatever the error kind.
    handler.cancel();
  }

  /**
   * webview的拦截跳转url
   *
   * @param view 控件
   * @param url url跳转
   * @return 表示是否拦截
   */
  @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
    LogUtils.log("url b2c : " + url);
    if (url.startsWith("mailto:") || url.startsWith("tel:")) {
      // Returning true marks mailto: and tel: links as handled, so the WebView does not load them
      // and nothing else opens them.
      return true;
    }
    return super.shouldOverrideUrlLoading(view, url);
  }
}
