/*
 * Drives a WebView inside a DialogPlus dialog. A small progress view shows while a page loads and
 * hides when it finishes, at which point the dialog title takes the page title. On a load error
 * the WebView is hidden, the failing url is stored in its tag and the page is blanked. SSL errors
 * cancel the load, and mailto: and tel: links are not loaded.
 */
package com.icbc.sd.labor.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.utils.LogUtils;
import com.orhanobut.dialogplus.DialogPlus;

public class ICBCSDWebViewClientForDialog extends WebViewClient {

  private TextView title;
  private DialogPlus dialog;

  public ICBCSDWebViewClientForDialog(DialogPlus dialog) {
    this.dialog = dialog;
    // 标题
    title = (TextView) dialog.findViewById(R.id.dialog_web_title);
  }

  @Override public void onPageFinished(WebView view, String url) {
    title.setText(view.getTitle());
    dialog.findViewById(R.id.progress_small).setVisibility(View.GONE);
  }

  @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
    dialog.findViewById(R.id.progress_small).setVisibility(View.VISIBLE);
  }

  @Override public void onReceivedError(WebView view, int errorCode, String description,
      String failingUrl) {
    view.setVisibility(View.GONE);
    // The failing url is kept only in the view's tag, so other code can read it back from there.
    view.setTag(failingUrl);
    view.loadUrl("about:blank");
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
    if (url.startsWith("mailto:") || url.startsWith("tel:")) {
      // Returning true keeps mailto: and tel: links out of the WebView, and nothing else opens
      // them.
      return true;
    }

    LogUtils.log("load " + url);
    return super.shouldOverrideUrlLoading(view, url);
  }
}
