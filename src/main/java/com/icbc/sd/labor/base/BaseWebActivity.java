/*
 * Hosts a WebView page under a native title bar. Subclasses set the flag fields and
 * clazz/rightParams, then call initView after onCreate has inflated activity_web. initView shows
 * only the flagged buttons and sends their clicks through onClick to doOnClick, which subclasses
 * may override to handle extra ids. Page-load completion is reported through
 * onActivityPageFinished.
 */
package com.icbc.sd.labor.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.beans.PageControl;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.NavigationHelper;
import com.icbc.sd.labor.view.ShareDialog;
import com.icbc.sd.labor.web.ICBCSDWebChromeClient;
import com.icbc.sd.labors.ui.LaborSearchActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页容器的基类：导航栏（返回、标题、右侧按钮、分享、刷新、搜索）和 WebView
 */
public class BaseWebActivity extends BaseActivity implements View.OnClickListener {

	public WebView mWebView;
	/** 返回键直接关闭页面，不回退网页历史 */
	protected boolean needNative = false;
	/** 商业街：显示商城搜索 */
	protected boolean isShopStreet = false;
	/** 显示分享按钮，分享内容来自 share_bean */
	protected boolean needShareBtn = false;
	/** 显示刷新按钮 */
	protected boolean refreshable = false;
	/** 工会商城：显示搜索栏 */
	protected boolean isLaborShop = false;
	protected String searchStr;
	/** 右侧按钮打开的页面类名 */
	protected String clazz;
	/** 右侧按钮打开页面时带的参数 */
	protected HashMap<String, String> rightParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
	}

	/**
	 * Must run after setContentView, because it looks up views in activity_web. Flags changed
	 * later do not show their buttons, and mWebView stays null until this runs.
	 */
	public void initView() {
		// Replaces the finish listener BaseActivity attached; doOnClick also finishes on back_btn,
		// so behaviour is the same.
		aQuery.id(R.id.back_btn).clicked(this);
		if (needShareBtn) {
			aQuery.id(R.id.base_web_share).visible().clicked(this);
		}
		if (refreshable) {
			aQuery.id(R.id.base_web_refresh).visible().clicked(this);
		}
		if (isLaborShop) {
			aQuery.id(R.id.fragment_labor_search_bar).visible().clicked(this);
		}
		if (isShopStreet) {
			aQuery.id(R.id.base_web_search).visible().clicked(this);
		}

		mWebView = (WebView) findViewById(R.id.base_webview);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		mWebView.setWebChromeClient(new ICBCSDWebChromeClient());
		mWebView.setWebViewClient(new WebViewClient() {
			// Returning true for mailto: and tel: stops the WebView from loading those links;
			// every other URL loads inside the WebView.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 拨号、邮件链接不在页面内打开
				return url.startsWith("mailto:") || url.startsWith("tel:");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				onActivityPageFinished(view, url);
			}
		});
	}

	protected void setTitle(String title) {
		((TextView) findViewById(R.id.TitleText)).setText(title);
	}

	/**
	 * 页面加载完成，隐藏加载提示
	 */
	protected void onActivityPageFinished(WebView view, String url) {
		// Overrides should keep this call, or the loading indicator stays visible after the page
		// finishes.
		aQuery.id(R.id.loading_view).gone();
	}

	protected void doOnClick(View view) {
		switch (view.getId()) {
			case R.id.back_btn:
				finish();
				break;
			case R.id.right_btn:
				if (!TextUtils.isEmpty(clazz)) {
					Intent intent = new Intent();
					// clazz is a fully qualified class name; when it is null or empty the click
					// does nothing.
					intent.setClassName(this, clazz);
					// 打开的页面可从网页地址的参数（如发帖的 orderkey）取值
					intent.putExtra("url", getIntent().getStringExtra("url"));
					// rightParams must be non-null whenever clazz is set, because the loop reads
					// it without a check.
					for (Map.Entry<String, String> param : rightParams.entrySet()) {
						intent.putExtra(param.getKey(), param.getValue());
					}
					startActivity(intent);
				}
				break;
			case R.id.base_web_share:
				// The share data must be placed in the starting intent as a Parcelable under
				// share_bean; without it the click does nothing.
				PageControl control = getIntent().getParcelableExtra("share_bean");
				if (control != null) {
					new ShareDialog(thisActivity, control).show();
				}
				break;
			case R.id.base_web_refresh:
				mWebView.reload();
				break;
			case R.id.fragment_labor_search_bar:
				Intent search = new Intent(this, LaborSearchActivity.class);
				search.putExtra("search", searchStr);
				startActivity(search);
				break;
			case R.id.base_web_search:
				NavigationHelper.openSearch(this);
				break;
			default:
				LogUtils.log("no action for view " + view.getId());
				break;
		}
	}

	@Override
	public void onClick(View view) {
		doOnClick(view);
	}
}
