/*
 * Shows a web page inside a WebView, with a JavaScript bridge, a loading view, a refresh button
 * and a phone-dial dialog. onCreateView reads the position argument, inflates the layout and
 * creates the AQuery helper and the RepairWebHandler. It then configures the WebView and picks the
 * first page from the cmu info. RepairWebViewClient and RepairWebHandler read and write this
 * fragment's package-private fields directly: the client keeps the timeout Timer and the failing
 * URL, and the handler drives the loading view and the share and dial dialogs. A failed load hides
 * the WebView, and the refresh button loads the saved URL and shows the WebView again.
 */
package com.icbc.sd.labor.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.androidquery.AQuery;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.AppData;
import com.icbc.sd.labor.base.BaseFragment;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.utils.DialogUtils;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.StringUtils;
import com.icbc.sd.labor.web.NativeWebViewCommonProxy;

import java.util.Timer;

/**
 * Hosts the repair web page and its native bridge. The page loaded depends on the "pos" argument
 * and on the entry in AppData's cmu info that starts with Constants.cmuId and an underscore.
 */
public class RepairWebFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Package-private so that RepairWebHandler and RepairWebViewClient in this package can reach
     * the view, client and handler without accessors.
     */
    WebView webView;
    /**
     * URL to reload on refresh; RepairWebViewClient sets it to the failing URL on an error, and it
     * stays null until an error occurs.
     */
    protected String url;
    WebViewClient webViewClient;
    RepairWebHandler handler;
    private View rootView;
    AQuery query;
    /** 网页超时加载时间，默认是90秒 */
    int timeout = 90 * 1000;
    /**
     * A new Timer is created on every page start, cancelling the one before. It is cancelled when
     * the page finishes or when the timeout fires before progress reaches 100.
     */
    Timer timeoutTimer;
    /**
     * Taken from the "pos" argument and 0 when no arguments are set; only the value 2 changes
     * which page initWebView loads.
     */
    private int pos;

    /**
     * 获取刷新按钮并设置监听事件
     */
    private void setRefreshListener() {
        // Routes refresh button clicks to this fragment's onClick.
        query.id(R.id.base_web_refresh).clicked(this);
    }

    /**
     * 拨打电话
     *
     */
    private void dialPhone(String phoneNumber) {
        // ACTION_CALL places the call directly and needs the call permission; without it the
        // SecurityException is logged, and finally dismisses the dial dialog in either case.
        try {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
        } catch (SecurityException e) {
            LogUtils.log(e);
        } finally {
            DialogUtils.dismissDialog();
        }
    }

    /**
     * 初始化网页
     *
     */
    private void initWebView() {
        // Does nothing before rootView is inflated; it also needs query and handler set, since the
        // bridge object receives the handler and the client's callbacks use query.
        if (rootView != null) {
            webViewClient = new RepairWebViewClient(this);
            webView = (WebView) rootView.findViewById(R.id.base_webview);
            webView.setWebViewClient(webViewClient);
            // 设置setWebChromeClient对象
            webView.setWebChromeClient(new WebChromeClient());
            webView.setOnLongClickListener(new ConsumeLongClickListener());
            WebSettings webSettings = webView.getSettings();
            /** 支持javascript */
            webSettings.setJavaScriptEnabled(true);
            /** 支持javascript弹窗操作 */
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            /** 设置支持缩放 */
            webSettings.setSupportZoom(true);
            /** 不保存密码 */
            webSettings.setSavePassword(false);
            /** 不保存表单数据 */
            webSettings.setSaveFormData(false);
            /** 将图片调整到适合webview的大小 */
            webSettings.setUseWideViewPort(true);
            webSettings.setBuiltInZoomControls(true);
            /** 去掉webView自带的缩放栏 */
            webSettings.setDisplayZoomControls(false);
            webSettings.setLoadWithOverviewMode(false);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            /** 开启 Application Caches 功能 */
            webSettings.setAppCacheEnabled(true);
            /** 开启 database storage API 功能 */
            webSettings.setDatabaseEnabled(true);
            /** 开启 DOM storage AP 功能 */
            webSettings.setDomStorageEnabled(true);
            /** 开启定位 */
            webSettings.setGeolocationEnabled(true);
            /** 设置定位的数据库路径 */
            webSettings.setGeolocationDatabasePath(getActivity().getDir("geodatabase", Context.MODE_PRIVATE).getPath());
            // 允许访问文件数据
            webSettings.setAllowFileAccess(true);
            // 设置缓存大小
            webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
            // 设置缓存模式：根据cache-control决定是否从网络上取数据
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            // 设置缓存路径
            webSettings.setAppCachePath(getActivity().getDir("cache", Context.MODE_PRIVATE).getPath());
            // 设置数据库缓存路径
            webSettings.setDatabasePath(getActivity().getDir("database", Context.MODE_PRIVATE).getPath());
            // 你要添加给javascript绑定的对象
            NativeWebViewCommonProxy proxy = new NativeWebViewCommonProxy(thisActivity, handler, webView);
            // 用来添加js和Java对象的方法
            webView.addJavascriptInterface(proxy, "Native");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Remote debugging of page content is turned on only in test mode.
                WebView.setWebContentsDebuggingEnabled(Constants.modeType == Constants.ModeType.Test);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On Lollipop and later, an HTTPS page never loads HTTP subresources.
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }

            // Any exception while parsing the cmu info is logged and leaves the WebView without a
            // page.
            try {
                // 形如 "cmuId_类型|cmuId_类型" 的列表
                String propertyId = AppData.getInstance().getCmuInfo();
                if(!StringUtils.isEmpty(propertyId)){
                    // The pipe is escaped because split takes a regular expression, where a bare |
                    // would match the empty string.
                    String[] propertyIdArr = propertyId.split("\\|");
                    for (String s : propertyIdArr) {
                        // An entry is chosen by prefix, so every entry starting with
                        // Constants.cmuId and an underscore is examined, not just the first.
                        if (s.startsWith(Constants.cmuId + "_")) {
                            String[] cmuInfo = s.split("_");
                            // Only entries with exactly one underscore pass; "C1_AR01_X" splits
                            // into three parts and is skipped.
                            if (cmuInfo.length == 2) {
                                String cmuCustType = cmuInfo[1];
                                LogUtils.log(cmuCustType);
                                // With pos 2 the complaint page loads whatever the type, and the
                                // return ends the loop. Otherwise AR01 loads the index page, AR02
                                // the evaluation page, and other types load nothing, and the loop
                                // goes on. So with cmuId C1, the list "C1_AR01|C1_AR02" loads the
                                // index page and then the evaluation page, the later load
                                // replacing the earlier one.
                                if (this.pos == 2) {
                                    webView.loadUrl("https://www.portal.example/app/estate/complaintIndex.jsp?cmuId=" + Constants.cmuId);
                                return;
                                } else if ("AR01".equals(cmuCustType)) {
                                    webView.loadUrl("https://www.portal.example/app/estate/index.jsp?cmuId=" + Constants.cmuId);
                                } else if ("AR02".equals(cmuCustType)) {
                                    webView.loadUrl("https://www.portal.example/app/estate/eval.jsp?cmuId=" + Constants.cmuId);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.log(e);
            }
        }
    }

    /**
     * 页面重新加载
     *
     */
    private void reload() {
        // Loads the URL saved by the last error and shows the WebView again, which onWebError hid.
        webView.loadUrl(url);
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * 页面错误处理
     *
     * @param view
     * @param errorCode
     * @param description
     * @param failingUrl
     */
    protected void onWebError(WebView view, int errorCode, String description, String failingUrl) {
        // Hides the WebView until reload makes it visible again.
        view.setVisibility(View.GONE);
    }

    /**
     * 页面加载结束处理
     *
     * @param view
     * @param url
     */
    protected void onPageLoaded(WebView view, String url) {

    }

    /**
     * 页面开始加载处理
     *
     * @param view
     * @param url
     * @param favicon
     */
    protected void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The loading view shown here is hidden when the page finishes or on handler message
        // 13847.
        query.id(R.id.loading_view).visible();
    }

    /**
     * 监听处理
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // The refresh case has no break, so after reloading it runs on into the close case and
        // also dismisses any open dialog.
        switch (view.getId()) {
            case R.id.base_web_refresh:
                reload();
            case R.id.footer_close_button:
                DialogUtils.dismissDialog();
                break;
            case R.id.footer_confirm_button:
                // The tag holds the unformatted number that RepairWebHandler set on the dial
                // dialog's confirm button.
                String number = (String) view.getTag();
                dialPhone(number);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read before initWebView, which uses pos to choose the page.
            this.pos = bundle.getInt("pos");
        }
        rootView = inflater.inflate(R.layout.fragment_comm_manager_repair, container, false);
        query = new AQuery(rootView);
        // Created before initWebView because the JavaScript bridge and the timeout task both
        // receive this handler.
        handler = new RepairWebHandler(this);
        initWebView();
        setRefreshListener();
        return rootView;
    }
}
