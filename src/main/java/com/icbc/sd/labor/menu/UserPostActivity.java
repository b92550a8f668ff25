/*
 * Screen for composing a community post: text limited to 128 characters, one topic tag, uploaded
 * photos, an optional subject prefix and an optional shared link taken from the clipboard.
 * onCreate builds the tag list and photo grid, attaches listeners, checks the clipboard and
 * applies the subject from the launching Intent, in that order. Async responses come back through
 * onAsyncRequestResponse by request ID: 39171 carries a fetched HTML page whose title and icon
 * fill the link preview, and 39172 carries the publish result. The share fields (shareUrl,
 * shareTitle, shareIconUrl) are filled in over time and read by submitPost, which only sends a
 * link once its title is known.
 */
package com.icbc.sd.labor.menu;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.AdviseContentWatcher;
import com.icbc.sd.labor.adapter.TagAdapter;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.TagBean;
import com.icbc.sd.labor.exception.ICBCSDBlankTextException;
import com.icbc.sd.labor.listener.ButtonTouchListener;
import com.icbc.sd.labor.services.PhotoUploadManager;
import com.icbc.sd.labor.task.FetchTitleThread;
import com.icbc.sd.labor.utils.DialogUtils;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.MessageUtils;
import com.icbc.sd.labor.utils.NavigationHelper;
import com.icbc.sd.labor.utils.StringUtils;
import com.icbc.sd.labor.view.OnSelectionChangedListener;
import com.icbc.sd.labor.view.SelectionChangedNotifyEditText;
import com.orhanobut.dialogplus.DialogPlus;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class UserPostActivity extends BaseActivity implements View.OnClickListener, View.OnKeyListener, OnSelectionChangedListener {

	/**
	 * Subject ID and name come from the launching Intent; both are cleared by
	 * clearSubjectIfChanged once the text no longer starts with subName.
	 */
	private String subId;
	private String subName;
	private DialogPlus shareDialog;
	private Handler handler;
	private String shareTitle;
	private String shareUrl;
	private String shareIconUrl;
	/**
	 * Content and time of the last submit attempt that passed validation, used to reject a repeat
	 * post or one sent within 20 seconds.
	 */
	private String lastContent;
	private long lastPostTime;
	private PhotoUploadManager photoManager;
	/**
	 * Exactly one entry is expected to be selected; a prefix's first two characters are the tag
	 * code sent to the server and used for navigation.
	 */
	private ArrayList<TagBean> tagList = new ArrayList<TagBean>();

	public void initData() {
		// The first tag starts selected, so a post always has a tag even when the Intent URL names
		// none.
		tagList.add(new TagBean("户外", "02-", true, false));
		tagList.add(new TagBean("健康", "03-", false, false));
		tagList.add(new TagBean("亲子", "04-", false, false));
		tagList.add(new TagBean("美食", "05-", false, false));
		tagList.add(new TagBean("摄影", "06-", false, false));
		tagList.add(new TagBean("金融", "07-", false, false));
		tagList.add(new TagBean("其他", "08-", false, false));

		// Must run after the list is filled, because it matches the URL's code against these
		// prefixes.
		selectUrlTag();
		GridView photoGrid = (GridView) findViewById(R.id.post_new_grid_photo);
		photoManager = new PhotoUploadManager(thisActivity);
		photoManager.initUploadParams();
		photoManager.setGridView(photoGrid);
		photoManager.addAddButton();
		photoManager.bindAdapter();
	}

	@Override
	public void onSelectionChanged(final int selStart,
			final int selEnd) {
		LogUtils.log("selection : " + selStart + " - " + selEnd);
		// Keeps the caret out of the middle of the subject prefix by snapping it to the nearer
		// end. With a subject of length 4, a caret at 3 moves to 4 and a caret at 1 moves to 0. A
		// selection of exactly 0 to 4 is left alone so the whole subject can be selected for
		// deletion.
		int caret = 0;
		if (!StringUtils.isBlank(subName)) {
			int subLen = subName.length();
			LogUtils.log("length : " + subLen);
			// 光标不能停在话题名称内部
			if (selStart <= subLen) {
				if (!(selStart == 0 && selEnd == subLen)) {
					if (selStart > subLen / 2) {
						caret = subLen;
					}
					((EditText) findViewById(R.id.post_new_content))
							.setSelection(caret);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is forwarded to the photo manager, which owns the picker and upload flow.
		photoManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			confirmExit();
			break;
		case R.id.post_new_submit:
			submitPost();
			break;
		case R.id.footer_close_button:
			// The close button's tag says which dialog it belongs to; only tag 34952 drops the
			// pending share link before dismissing.
			if ((Integer) v.getTag() == 34952) {
				shareUrl = null;
			}
			DialogUtils.dismissDialog();
			break;
		case R.id.footer_confirm_button:
			handleFooterClick(v);
			break;
		}
	}

	@Override
	protected void onAsyncRequestErrorResponse(VolleyError error,
			int requestID) {
		// A failure of either request, including the page fetch, shows the publish-failed toast.
		LogUtils.log("error" + error.getMessage());
		DialogUtils.dismissDialog();
		MessageUtils.showToast(thisActivity, "发布失败，请检查网络");
	}

	@Override
	protected void onAsyncRequestResponse(String response, int requestID) {
		LogUtils.log(response);
		switch (requestID) {
		case 39171:
			parseHtmlMeta(response);
			break;

		case 39172:
			handlePublishResult(response);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_post);
		// The handler must exist before initListeners and checkClipboardUrl, which both hand it on
		// or post to it.
		handler = new UserPostHandler(UserPostActivity.this);
		initData();
		initListeners();
		initTagGrid();
		checkClipboardUrl();
		// Runs last, after listeners are attached, so the subject text set here passes through the
		// content watcher.
		initSubject();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_DEL)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			LogUtils.log("on key down and action is down");
			if (StringUtils.isBlank(subName)) {
				return false;
			}
			EditText content = (EditText) findViewById(R.id.post_new_content);
			int start = content.getSelectionStart();
			LogUtils.log("select start : " + start + "  select end "
					+ content.getSelectionEnd());
			int length = subName.length();
			// 删除话题时先整体选中话题名称
			if (start == length) {
				Editable msg = content.getText();
				content.setText(msg);
				content.setSelection(0, length);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean result = true;
		// While a dialog is showing, Back dismisses it instead of asking to exit.
		if (keyCode == KeyEvent.KEYCODE_BACK && shareDialog != null && shareDialog.isShowing()) {
			DialogUtils.dismissDialog();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public void postShareInfo(String title, String iconUrl) {
		// Packs the title and icon URL into a message with what 39173. Handler.sendMessage may be
		// called from any thread, so this method does not need to run on the UI thread.
		ShareLinkInfo linkInfo = new ShareLinkInfo(UserPostActivity.this);
		linkInfo.iconUrl = iconUrl;
		linkInfo.title = title;
		Message message = Message.obtain();
		message.obj = linkInfo;
		message.what = 39173;
		handler.sendMessage(message);
	}

	public void clearSubjectIfChanged() {
		// Once the text no longer starts with the subject, the post stops counting as part of that
		// subject. Resetting the text from a plain String also drops the colour span.
		if (!StringUtils.isBlank(subName)) {
			EditText et = (EditText) findViewById(R.id.post_new_content);
			String msg = et.getText().toString();
			if (!msg.startsWith(subName)) {
				subName = "";
				subId = "";
				et.setText(msg);
				et.setSelection(0);
			}
		}
	}

	private void confirmExit() {
		// Asks before leaving only when there is non-blank text or at least one photo; otherwise
		// the screen closes at once.
		boolean needConfirm = StringUtils.isNotBlank(aQuery
				.id(R.id.post_new_content).getText().toString());
		int photoCount = photoManager.getPhotoCount();
		if (photoCount > 0) {
			needConfirm = true;
		}
		if (needConfirm) {
			shareDialog = DialogUtils.showMessageDialog(thisActivity,
					"是否放弃本次编辑并退出？", false, Gravity.BOTTOM);
			shareDialog.findViewById(R.id.footer_close_button).setTag(30583);
			shareDialog.findViewById(R.id.footer_close_button).setOnClickListener(this);
			shareDialog.findViewById(R.id.footer_confirm_button).setOnClickListener(this);
			// The keyed tag 39170 differs from 39169, so handleFooterClick treats a confirm here
			// as leaving the screen.
			shareDialog.findViewById(R.id.footer_confirm_button).setTag(
					R.id.footer_confirm_button, 39170);
			shareDialog.show();
		} else {
			finish();
		}
	}

	private void initListeners() {
		aQuery.id(R.id.back_btn).clicked(this);
		aQuery.id(R.id.post_new_submit).clicked(this);
		EditText contentET = aQuery.id(R.id.post_new_content)
				.getEditText();
		// Limits the post to 128 characters, so the subject prefix counts toward the limit.
		contentET.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				128) });
		contentET.addTextChangedListener(new AdviseContentWatcher(
				thisActivity, handler));
		contentET.setOnKeyListener(this);
		((SelectionChangedNotifyEditText) aQuery.id(R.id.post_new_content)
				.getEditText()).setOnSelectionChangedListener(this);
		View submitButton = findViewById(R.id.post_new_submit);
		ButtonTouchListener buttonTouchListener = new ButtonTouchListener();
		submitButton.setOnTouchListener(buttonTouchListener);
	}

	private void checkClipboardUrl() {
		ClipboardManager clipBoard = (ClipboardManager) this
				.getSystemService(Context.CLIPBOARD_SERVICE);
		if (!clipBoard.hasPrimaryClip()) {
			return;
		}
		ClipData.Item clipItem = clipBoard.getPrimaryClip().getItemAt(0);
		if (clipItem == null) {
			return;
		}
		CharSequence str = clipItem.getText();
		if (str == null || str.length() == 0) {
			return;
		}
		String judgeStr = str.toString();
		LogUtils.log(judgeStr);
		if (URLUtil.isHttpUrl(judgeStr) || URLUtil.isHttpsUrl(judgeStr)) {
			// The URL is taken off the clipboard, so the same link is not offered again the next
			// time this screen opens.
			clipBoard.setPrimaryClip(ClipData.newPlainText("", ""));
			shareUrl = judgeStr;
			// Hands the URL to the handler as message 39169 after a 200 ms delay.
			handler.sendEmptyMessageDelayed(39169, 200);
		}
	}

	private void initSubject() {
		final Intent it = this.getIntent();
		subId = it.getStringExtra("subId");
		subName = it.getStringExtra("subName");
		if (!StringUtils.isBlank(subId)) {
			// Puts the subject name at the start of the content, coloured, so the caret and delete
			// rules above apply to it.
			SpannableString styledText = new SpannableString(subName);
			styledText.setSpan(new ForegroundColorSpan(Color
					.parseColor("#F38181")), 0, subName.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			((EditText) findViewById(R.id.post_new_content))
					.setText(styledText);
		}
	}

	private void initTagGrid() {
		TagAdapter tagAdapter = new TagAdapter(thisActivity, tagList);
		GridView tagGridView = (GridView) findViewById(R.id.post_new_grid_tag);
		tagGridView.setAdapter(tagAdapter);
	}

	private void selectUrlTag() {
		String url = this.getIntent().getStringExtra("url");
		if (!StringUtils.isBlank(url)) {
			// For example, orderkey=05 matches prefix "05-", selecting 美食 and clearing the default
			// 户外. A missing parameter yields null, which matches nothing, so the default stays.
			String tagCode = Uri.parse(url).getQueryParameter("orderkey");
			int tagAmount = tagList.size();
			for (int i = 0; i < tagAmount; i++) {
				String prefix = tagList.get(i).getPrefix().substring(0, 2);
				if (prefix.equals(tagCode)) {
					tagList.get(0).setSelected(false);
					tagList.get(i).setSelected(true);
					break;
				}
			}
		}
	}

	private void handlePublishResult(String response) {
		DialogUtils.dismissDialog();
		try {
			JSONObject responseJSON = new JSONObject(response);
			String retCode = responseJSON.getString("retCode");
			if ("0".equals(retCode)) {
				MessageUtils.showToast(thisActivity, "发布成功");
				// The last selected tag wins. For "05-美食", characters 0-1 give the code "05" and
				// the text from index 3 gives the name "美食", which are used to open the forum
				// list.
				String tag = "";
				for (int i = 0; i < tagList.size(); i++) {
					if (tagList.get(i).isSelected()) {
						tag = tagList.get(i).getPrefix()
								+ tagList.get(i).getName();
					}
				}
				String tagCode = tag.substring(0, 2);
				String tagName = tag.substring(3);
				NavigationHelper.openForumPost(thisActivity, tagCode, tagName);
				finish();
			} else {
				MessageUtils.showToast(thisActivity, "好像出了点小问题，请稍后再试");
			}
		} catch (JSONException e) {
			LogUtils.log(e);
			MessageUtils.showToast(thisActivity, "好像出了点小问题，请稍后再试");
		}
	}

	private void handleFooterClick(View v) {
		// Tag 39169 marks the confirm button of the share dialog: it reveals the preview with the
		// launcher icon and the URL, and starts a thread that fetches the page title. Any other
		// tag closes the screen.
		if ((Integer) v.getTag(R.id.footer_confirm_button) == 39169) {
			DialogUtils.dismissDialog();
			aQuery.id(R.id.post_new_share).visible();
			aQuery.id(R.id.user_post_share_layout).visible();
			ImageView iconView = (ImageView) findViewById(R.id.user_post_share_icon);
			Glide.with(UserPostActivity.this)
					.load(R.drawable.ic_launcher).into(iconView);
			aQuery.id(R.id.user_post_share_url).text(shareUrl);
			FetchTitleThread asyncTitleFetch = new FetchTitleThread(this,
					shareUrl);
			asyncTitleFetch.start();
		} else {
			finish();
		}
	}

	private void submitPost() {
		// Each check stops at the first failure and shows its message in a snackbar: blank text,
		// photos not yet uploaded (null path list), a link whose title is still unknown, the same
		// text as the last post, or less than 20000 ms since the last attempt.
		try {
			EditText contentEdit = (EditText) findViewById(R.id.post_new_content);
			String content = contentEdit.getText().toString().trim();
			if (StringUtils.isBlank(content)) {
				throw new ICBCSDBlankTextException("不说点什么嘛？");
			}
			String list = photoManager.getUploadedPaths();
			if (list == null) {
				throw new ICBCSDBlankTextException("存在未上传图片");
			}
			LogUtils.log(list);
			if (StringUtils.isNotBlank(shareUrl) && StringUtils.isBlank(shareTitle)) {
				throw new ICBCSDBlankTextException("分享链接获取标题失败");
			}
			if(StringUtils.isNotBlank(lastContent) && content.equals(lastContent)){
				throw new ICBCSDBlankTextException("这条内容刚刚发过哦～");
			}
			if((System.currentTimeMillis() - lastPostTime) < 20000){
				throw new ICBCSDBlankTextException("不要在短时间内连续发多条内容～");
			}
			// Recorded before the request is sent, so a failed request still blocks an identical
			// or quick retry. The field starts at 0, so the first post passes the time check.
			lastContent = content;
			lastPostTime = System.currentTimeMillis();
			String tag = "";
			for (int i = 0; i < tagList.size(); i++) {
				if (tagList.get(i).isSelected()) {
					tag = tagList.get(i).getPrefix() + tagList.get(i).getName();
				}
			}
			if("000".equals(tag)){
				tag = "08-";
			}
			HashMap<String, String> params = new HashMap<String, String>();
			// Link fields are sent only once a title exists; any null value is sent as an empty
			// string.
			if (StringUtils.isNotBlank(shareTitle)) {
				params.put("refferFrom", "2");
				params.put("refferUrl",shareUrl == null ? "" : shareUrl);
				params.put("refferIcon", shareIconUrl == null ? ""
						: shareIconUrl);
				params.put("refferTitle",shareTitle == null ? "" : shareTitle);
			}
			params.put("shareTag", tag);
			params.put("imgList", list);
			params.put("shareContent", content);
			params.put("flowActionName", "submitShare");
			params.put("cmuName", "示例社区");
			params.put("cmuId", "161302010003777");
			params.put("subId", subId == null ? "" : subId);
			params.put("subName", subName == null ? "" : subName);
			params.put("dse_sessionId", AppSession.getInstance().getSessionId());
			shareDialog = DialogUtils.showProgressDialog(thisActivity, "正在发布");
			shareDialog.show();
			doAsyncPostRequest(39172, "https://www.bank.example/ehome/ehomeApp/cmu_share.flowc",
					params);
		} catch (ICBCSDBlankTextException e) {
			MessageUtils.showShortSnackbar(thisActivity, e.getMessage());
		}
	}

	void showShareInfo(ShareLinkInfo shareData) {
		// Stores the title and icon so submitPost can send them, then shows them in the preview.
		shareTitle = shareData.title;
		shareIconUrl = shareData.iconUrl;
		aQuery.id(R.id.user_post_share_title).text(shareData.title);
		if (StringUtils.isNotBlank(shareData.iconUrl)) {
			ImageView iconView = (ImageView) findViewById(R.id.user_post_share_icon);
			Glide.with(UserPostActivity.this)
					.load(shareIconUrl).placeholder(R.drawable.ic_launcher).into(iconView);
		}
	}

	private void parseHtmlMeta(String html) {
		// Takes the charset from a meta http-equiv content-type tag. If that charset is not UTF-8,
		// the title's UTF-8 bytes are decoded again with it.
		String charset = "";
		Document doc = Jsoup.parse(html);
		Elements metaElements = doc.select("meta");
		int metaSize = metaElements == null ? 0 : metaElements.size();
		for (int i = 0; i < metaSize; i++) {
			Element meta = metaElements.get(i);
			String metaAttr = meta.attr("http-equiv").toLowerCase();
			if ("content-type".equals(metaAttr)) {
				String contentType = meta.attr("content");
				charset = parseCharset(contentType);
				break;
			}
		}
		Elements el = doc.select("title");
		if (el == null || el.size() == 0) {
			return;
		}
		String title = el.get(0).text();
		if (StringUtils.isBlank(title)) {
			return;
		}
		if(StringUtils.isNotBlank(charset) && !charset.toLowerCase().equals("utf-8")){
			try {
				title = new String(title.getBytes("utf-8"), charset);
				LogUtils.log("********"+title);
			} catch (UnsupportedEncodingException e) {
				LogUtils.log(title);
			}
		}
		aQuery.id(R.id.user_post_share_title).text(title);
		Elements linkTags = doc.select("link");
		try {
			int linkAmount = linkTags.size();
			for (int j = 0; j < linkAmount; j++) {
				Element iconLink = linkTags.get(j);
				if ("icon".equals(iconLink.attr("rel"))) {
					String str = iconLink.attr("href");
					if (StringUtils.isNotBlank(str)) {
						URL url = new URL(shareUrl);
						url = new URL(url, str);
						shareIconUrl = url.toString();
						break;
					}
				} else if ("shortcut icon".equals(iconLink.attr("rel"))) {
					String str = iconLink.attr("href");
					if (StringUtils.isNotBlank(str)) {
						URL url = new URL(shareUrl);
						url = new URL(url, str);
						shareIconUrl = url.toString();
						break;
					}
				}
			}
		} catch (Exception e) {
			LogUtils.log(e);
		}
		if (StringUtils.isNotBlank(shareIconUrl)) {
			ImageView iconView = (ImageView) findViewById(R.id.user_post_share_icon);
			Glide.with(UserPostActivity.this)
					.load(shareIconUrl).placeholder(R.drawable.ic_launcher).into(iconView);
		}
	}

	private String parseCharset(String contentType) {
		// Splits on ";" and takes the value after "=" in the first part starting with "charset".
		// For "text/html; charset=gbk" this returns "gbk". The value is not trimmed, and a part
		// without exactly one "=" is skipped, so this method returns "" when it finds no charset.
		String charset = "";
		if (StringUtils.isBlank(contentType)) {
			return charset;
		}
		String[] contentTypeItems = contentType.split(";");
		for (int n = 0; n < contentTypeItems.length; n++) {
			String rawCharset = contentTypeItems[n];
			if (rawCharset.trim().startsWith("charset")) {
				contentTypeItems = rawCharset.split("=");
				if (contentTypeItems.length == 2) {
					charset = contentTypeItems[1];
					break;
				}
			}
		}
		return charset;
	}

}
