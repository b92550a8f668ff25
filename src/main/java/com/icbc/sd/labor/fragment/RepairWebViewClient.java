/*
 * Handles the WebView's page events for RepairWebFragment. Page start shows the loading view and
 * schedules a Timer task that posts to the fragment's handler after the timeout; page finish hides
 * the loading view and cancels that Timer. Load errors hide the page and save the failing URL for
 * refresh, and SSL errors cancel the load. Four known script and style files are served from the
 * app's assets instead of the network.
 */
package com.icbc.sd.labor.fragment;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.utils.DialogUtils;
import com.icbc.sd.labor.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

class RepairWebViewClient extends WebViewClient {

    final RepairWebFragment fragment;

    RepairWebViewClient(RepairWebFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 创建WebResourceResponse
     *
     * @param inputStream
     * @param contentType
     */
    private WebResourceResponse buildResponse(InputStream inputStream , String contentType) {
        // Every asset is declared as UTF-8, whatever its content type.
        return new WebResourceResponse(contentType , "UTF-8" , inputStream);
    }

    /**
     * 读取本地js、css
     *
     * @param key
     * @param contentType
     */
    private WebResourceResponse loadAssetResponse(String key , String contentType) {
        try {
            final AssetManager mgr = fragment.getActivity().getAssets();
            final InputStream inputStream = mgr.open(key);
            return buildResponse(inputStream , contentType);
        }catch(IOException e){
            // 读取失败时返回null
        }
        // A null response makes the WebView fetch the request from the network, so a missing asset
        // falls back to the remote file.
        return null;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        LogUtils.log("load resource url :" + url);
        super.onLoadResource(view,url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LogUtils.log("onPageFinished url : " + url);
        fragment.onPageLoaded(view, url);
        // 关闭加载等待框
        fragment.query.id(R.id.loading_view).gone();
        DialogUtils.dismissDialog();
        // Relies on onPageStarted having created timeoutTimer.
        fragment.timeoutTimer.cancel();
        fragment.timeoutTimer.purge();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogUtils.log("onPageStarted url : " + url);
        fragment.onPageStarted(view, url, favicon);
        //时间记时，超时处理
        if (fragment.timeoutTimer != null) {
            // Cancelling the previous Timer keeps at most one timeout pending, so a redirect
            // restarts the count.
            fragment.timeoutTimer.cancel();
        }
        fragment.timeoutTimer = new Timer();
        MessageTimerTask task = new MessageTimerTask(fragment.handler);
        fragment.timeoutTimer.schedule(task, fragment.timeout);
    }

    /**
     * 错误捕获
     *
     * @param view
     * @param errorCode
     * @param description
     * @param failingUrl
     */
    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        LogUtils.log("onReceivedError onReceivedError " + errorCode + " url : " + failingUrl);
        fragment.onWebError(view, errorCode, description, failingUrl);
        // The failing URL is kept so the refresh button reloads it, and about:blank replaces the
        // WebView's error page.
        fragment.url = failingUrl;
        fragment.webView.loadUrl("about:blank");
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        LogUtils.log("onReceivedSslError onReceivedSslError " + error);
        // Cancelling means a page with any certificate error does not load.
        handler.cancel();
    }

    /**
     * 本地读取文件资源
     *
     * @param view
     * @param url
     * @return
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Matching is on the URL's last path segment. "myapp.js" does not match, and neither does
        // "app.js?v=2", which goes to the network.
        if(url.endsWith("/app.js")){
            return loadAssetResponse("web_res/app.js" , "text/javascript");
        }  else if(url.endsWith("/amazeui.min.css")){
            return loadAssetResponse("web_res/amazeui.min.css" , "text/css");
        }  else if(url.endsWith("/swiper.min.css")){
            return loadAssetResponse("web_res/swiper.min.css" , "text/css");
        }  else if(url.endsWith("/swiper.min.js")){
            return loadAssetResponse("web_res/swiper.min.js" , "text/javascript");
        }
        return super.shouldInterceptRequest(view, url);
    }

    /**
     * 拨号的链接
     *
     * @param view
     * @param url
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.log("action url: " + url);
        if (url.startsWith("mailto:") || url.startsWith("tel:")) {
            // Returning true keeps the WebView from navigating to mail and phone links; nothing
            // else is done with them here.
            return true;
        }
        return super.shouldOverrideUrlLoading(view,url);
    }
}
