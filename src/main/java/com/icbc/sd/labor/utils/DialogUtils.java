/*
 * Builds the app's DialogPlus dialogs: a web page, a tips prompt with confirm and cancel
 * callbacks, a share grid, a plain message, a list picker, and loading, progress and dial-content
 * panels. Each method configures a builder, creates the dialog, looks up views in its layout to
 * fill in text and attach the package's small listener classes, and returns it. None of them calls
 * show(), so the caller displays the returned dialog. The share dialog pairs ShareHelper.init here
 * with ShareHelper.release in ShareDismissListener.
 */
package com.icbc.sd.labor.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.SelectListAdapter;
import com.icbc.sd.labor.adapter.ShareDialogAdapter;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.MenuEntry;
import com.icbc.sd.labor.callback.ConfirmCallback;
import com.icbc.sd.labor.web.ICBCSDWebViewClientForDialog;
import com.icbc.sd.labor.web.NativeShareListener;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Every show method stores the dialog it builds in currentDialog, replacing any earlier one. The
 * click listeners, except the web dialog's back and dismiss views, act on whatever currentDialog
 * holds when clicked, not on the dialog they were attached to.
 */
public class DialogUtils {
	/**
	 * Each show method overwrites this without dismissing the earlier dialog, so dismissDialog
	 * closes only the most recently built one.
	 */
	public static DialogPlus currentDialog = null;

	/**
	 * 显示Webview的Dialog
	 * 
	 * @param context
	 * @param baseUrl
	 */
	public static DialogPlus showWebDialog(Context context, String baseUrl) {
		// Back walks the WebView history and dismisses this dialog only once the history is empty.
		// Refresh reloads the URL kept in the WebView's tag, not baseUrl.
		DialogPlusBuilder builder = DialogPlus.newDialog(context);
		builder.setHeader(R.layout.dialog_web_header);
		builder.setContentHolder(new ViewHolder(R.layout.dialog_web));
		builder.setCancelable(true).setGravity(Gravity.CENTER);
		currentDialog = builder.create();

		WebView webView = (WebView) currentDialog.findViewById(R.id.dialog_webview);
		// The client gets the dialog object as it is at this moment, so later changes to
		// currentDialog do not reach it.
		webView.setWebViewClient(new ICBCSDWebViewClientForDialog(currentDialog));
		webView.loadUrl(baseUrl);

		TextView backTextView = (TextView) currentDialog.findViewById(R.id.dialog_web_back);
		backTextView.setOnClickListener(new BackClickListener(webView, currentDialog));

		// The error view dismisses straight away, without walking the WebView history as the back
		// text does.
		View dismissView = currentDialog.findViewById(R.id.dialog_web_back_error);
		dismissView.setOnClickListener(new DismissClickListener(currentDialog));

		View refreshView = currentDialog.findViewById(R.id.dialog_web_refresh);
		refreshView.setOnClickListener(new RefreshClickListener(webView));

		return currentDialog;
	}

	/**
	 * 显示带有回调接口的提示对话框
	 * 
	 * @param context
	 * @param tips
	 * @param callback
	 */
	public static DialogPlus showCallbackTipsDialog(Context context, String tips, ConfirmCallback callback) {
		DialogPlusBuilder builder = DialogPlus.newDialog(context);
		builder.setContentHolder(new ViewHolder(R.layout.dialog_common_tips));
		builder.setCancelable(true).setGravity(Gravity.BOTTOM);
		currentDialog = builder.create();

		TextView tipsTextView = (TextView) currentDialog.findViewById(R.id.dialog_common_tips_title);
		tipsTextView.setText(tips);

		// Neither button dismisses the dialog; both only forward to the callback, and a null
		// callback makes them do nothing. Closing is left to the callback or to the user
		// cancelling.
		View tipsBtnCancel = currentDialog.findViewById(R.id.dialog_cancel_btn);
		tipsBtnCancel.setOnClickListener(new CancelClickListener(callback));

		View tipsBtnOk = currentDialog.findViewById(R.id.dialog_positive_btn);
		tipsBtnOk.setOnClickListener(new PositiveClickListener(callback));

		return currentDialog;
	}

	/**
	 * 显示分享的dialog
	 * 
	 * @param context
	 * @param shareMenu
	 */
	public static DialogPlus showShareDialog(Context context, String shareMenu, NativeShareListener shareListener) {
		// Passing null still installs ShareDismissListener, so ShareHelper is still released on
		// dismiss.
		return showShareDialogWithDismiss(context, shareMenu, shareListener, null);
	}

	/**
	 * 显示分享的dialog，添加关闭dialog的回调接口
	 * 
	 * @param context
	 * @param shareMenu
	 * @param dismissListener
	 */
	public static DialogPlus showShareDialogWithDismiss(Context context, String shareMenu, NativeShareListener shareListener,
			OnDismissListener dismissListener) {
		LogUtils.log("create share dialog");
		// Uses the application context, matching the release that ShareDismissListener performs
		// when the dialog closes.
		ShareHelper.init(context.getApplicationContext());
		DialogPlusBuilder builder = DialogPlus.newDialog(context);
		builder.setContentHolder(new ViewHolder(R.layout.dialog_share));
		builder.setCancelable(true).setGravity(Gravity.BOTTOM);
		builder.setOnDismissListener(new ShareDismissListener(context, dismissListener));

		currentDialog = builder.create();

		GridView gridView = (GridView) currentDialog.findViewById(R.id.share_dialog_grid);
		// A blank menu string falls back to all six targets. Otherwise each character picks one
		// target in string order, unknown characters are skipped and repeats give repeated
		// entries; for example "31x3" yields QQ, 微信好友, QQ.
		if (StringUtils.isBlank(shareMenu)) {
			shareMenu = "123456";
		}
		List<MenuEntry> entries = new ArrayList<MenuEntry>();
		for (int i = 0; i < shareMenu.length(); i++) {
			switch (shareMenu.charAt(i)) {
			case '1':
				entries.add(new MenuEntry(NativeShareListener.ID_WECHAT_FRIEND, R.drawable.weichat, "微信好友"));
				break;
			case '2':
				entries.add(new MenuEntry(NativeShareListener.ID_WECHAT_MOVEMENT, R.drawable.wechatmoment, "微信朋友圈"));
				break;
			case '3':
				entries.add(new MenuEntry(NativeShareListener.ID_QQ_FRIEND, R.drawable.qq, "QQ"));
				break;
			case '4':
				entries.add(new MenuEntry(NativeShareListener.ID_QQ_ZONE, R.drawable.qqzone, "QQ空间"));
				break;
			case '5':
				entries.add(new MenuEntry(NativeShareListener.ID_RONGELIAN_FRIEND, R.drawable.rongelian, "融e联"));
				break;
			case '6':
				entries.add(new MenuEntry(NativeShareListener.ID_RONGELIAN_MOVEMENT, R.drawable.rongelian, "融e联朋友圈"));
				break;
			default:
				break;
			}
		}

		// The same entries list backs the adapter and ShareItemClickListener, so a tapped grid
		// position indexes straight into it.
		gridView.setAdapter(new ShareDialogAdapter(context, entries));

		gridView.setOnItemClickListener(new ShareItemClickListener(entries, shareListener));

		// With a null shareListener the cancel button gets no handler here.
		if (shareListener != null) {
			AQuery aq = new AQuery(currentDialog.getHolderView());
			aq.id(R.id.share_cancel_btn).clicked(shareListener);
		}

		return currentDialog;
	}

	/***
	 * 显示简易消息DIALOG
	 * 
	 * @param context
	 * @param msg
	 */
	public static DialogPlus showMessageDialog(Context context, String msg, boolean hasTitle, int gravity) {
		DialogPlusBuilder builder = DialogPlus.newDialog(context);

		builder.setFooter(R.layout.dialog_footer_ok_and_no);
		builder.setContentHolder(new ViewHolder(R.layout.dialog_message_content));
		// hasTitle is used only as the cancelable flag, and the footer's buttons get no listeners
		// here.
		builder.setCancelable(hasTitle).setGravity(gravity);

		currentDialog = builder.create();

		TextView contentView = (TextView) currentDialog.findViewById(R.id.dialog_message_content);
		contentView.setText(msg);

		return currentDialog;
	}

	/**
	 * 显示选择的DIALOG
	 * 
	 * @param context
	 * @param items
	 * @param listener
	 */
	public static DialogPlus showSelectDialog(Context context, String[] items, OnItemClickListener listener) {
		DialogPlusBuilder builder = DialogPlus.newDialog(context);
		builder.setContentHolder(new ViewHolder(R.layout.dialog_select));
		builder.setCancelable(true).setGravity(Gravity.BOTTOM);
		currentDialog = builder.create();

		ListView listView = (ListView) currentDialog.findViewById(R.id.dialog_select_list_view);
		listView.setAdapter(new SelectListAdapter(context, items));
		// Item clicks go straight to the caller's listener and do not close the dialog; only the
		// cancel button dismisses, through currentDialog.
		listView.setOnItemClickListener(listener);

		View cancelView = currentDialog.findViewById(R.id.dialog_select_cancel_btn);
		cancelView.setOnClickListener(new SelectCancelListener());

		return currentDialog;
	}

	/***
	 * 显示loading DIALOG
	 * 
	 * @param activity
	 */
	public static DialogPlus showLoadingDialog(BaseActivity activity) {
		DialogPlusBuilder builder = DialogPlus.newDialog(activity);
		builder.setContentHolder(new ViewHolder(R.layout.dialog_loading_new));
		// Not cancelable, so it stays open until dismissDialog or a dismiss on the returned
		// object.
		builder.setCancelable(false).setGravity(Gravity.CENTER);
		builder.setExpanded(false);
		builder.setContentBackgroundResource(R.color.transparent);
		currentDialog = builder.create();
		return currentDialog;
	}

	/**
	 * The reference is cleared after dismiss() is called, so a second call does nothing, and listeners
	 * that read currentDialog afterwards find null.
	 */
	public static void dismissDialog() {
		if (currentDialog != null) {
			currentDialog.dismiss();
			currentDialog = null;
		}

	}

	public static DialogPlus showProgressDialog(Context context, String process) {
		DialogPlusBuilder builder = DialogPlus.newDialog(context);
		builder.setExpanded(false);
		builder.setContentBackgroundResource(R.color.transparent);
		builder.setContentHolder(new ViewHolder(R.layout.dialog_loading));
		// Also not cancelable; the text view shows process exactly as given.
		builder.setCancelable(false).setGravity(Gravity.CENTER);

		currentDialog = builder.create();

		TextView contentView = (TextView) currentDialog.findViewById(R.id.dialog_progress_tips);
		contentView.setText(process);

		return currentDialog;
	}
	
	/**
	 * 显示拨号内容的dialog
	 * @param context
	 * @param msg
	 */
	public static DialogPlus showDialContentDialog(Context context, String msg) {
		DialogPlusBuilder builder = DialogPlus.newDialog(context);

		builder.setContentHolder(new ViewHolder(R.layout.dialog_dial_content));
		// Not cancelable and with no buttons wired here, so it closes only through dismissDialog
		// or the returned object.
		builder.setCancelable(false).setGravity(Gravity.CENTER);
		builder.setExpanded(false);
		currentDialog = builder.create();

		TextView contentView = (TextView) currentDialog.findViewById(R.id.dialog_message_content);
		contentView.setText(msg);

		return currentDialog;
	}

}
