/*
 * Receives the story from the editor as intent extras, shows it read-only in a list with two
 * header views above the items, and publishes it from the right button. Publishing serializes the
 * items to Base64-encoded JSON and sends them with title, summary, cover upload path and the
 * Constants cmu fields under request code 4353; the reply decides the next screen. A blank id
 * means a new story.
 */
package com.icbc.sd.labor.menu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.RichTextPresentAdapter;
import com.icbc.sd.labor.application.AppManager;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.RichTextBean;
import com.icbc.sd.labor.codec.CodecUtils;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.login.LoginActivity;
import com.icbc.sd.labor.settings.UserStoryListActivity;
import com.icbc.sd.labor.utils.DialogUtils;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.MessageUtils;
import com.icbc.sd.labor.utils.NavigationHelper;
import com.icbc.sd.labor.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 故事预览与发表：显示封面、标题、开头和图文内容，右上角发表（新故事或编辑已有故事 id）。
 */
public class RichTextPresentActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Id of the story being edited; blank for a new story, which is sent as an empty string and
	 * decides where a successful publish leads.
	 */
	private String articleId;
	private String title;
	private String summary;
	/**
	 * Cover image: its local image feeds the header, and its upload path is sent as coverImage and
	 * passed to the success page.
	 */
	private RichTextBean cover;
	private List<RichTextBean> richTextItems = new ArrayList<RichTextBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rich_text_present);
		Intent intent = getIntent();
		articleId = intent.getStringExtra("id");
		title = intent.getStringExtra("title");
		summary = intent.getStringExtra("summary");
		cover = intent.getParcelableExtra("cover");
		Parcelable[] items = intent.getParcelableArrayExtra("articals");
		// The editor must pass the articals extra; each element is cast to RichTextBean in order,
		// which keeps the editor's item order.
		for (int i = 0; i < items.length; i++) {
			richTextItems.add((RichTextBean) items[i]);
		}
		aQuery.id(R.id.back_btn).clicked(this);
		aQuery.id(R.id.right_btn).clicked(this);
		setupList(intent.getStringExtra("icon"));
	}

	private void setupList(String icon) {
		ListView listView = (ListView) findViewById(R.id.rich_text_present_list);
		View header = getLayoutInflater().inflate(R.layout.header_rich_text_present, null);
		Glide.with(thisActivity).load(cover.getImage()).into((ImageView) header.findViewById(R.id.rich_text_present_top_image));
		((TextView) header.findViewById(R.id.rich_text_present_top_title)).setText(title);
		ImageView iconView = (ImageView) header.findViewById(R.id.rich_text_present_image_icon);
		// A blank icon skips Glide and shows the default avatar directly.
		if (StringUtils.isNotBlank(icon)) {
			Glide.with(thisActivity).load(DisplayUtils.getImageUrl(icon)).placeholder(R.drawable.user_icon_kawaii).into(iconView);
		} else {
			iconView.setImageResource(R.drawable.user_icon_kawaii);
		}
		// Both headers are added before setAdapter, which older ListView versions require.
		listView.addHeaderView(header);
		View summaryHeader = getLayoutInflater().inflate(R.layout.header_rich_text_summary_text, null);
		((TextView) summaryHeader.findViewById(R.id.header_rich_text_summary_text)).setText(summary);
		listView.addHeaderView(summaryHeader);
		listView.setAdapter(new RichTextPresentAdapter(thisActivity, richTextItems));
	}

	/**
	 * 图文内容序列化为 JSON 数组后 Base64 编码：文字 contentType "1"，图片 "3"（imageMd5 为上传路径）
	 */
	private String serializeContent() throws JSONException {
		JSONArray array = new JSONArray();
		for (int i = 0; i < richTextItems.size(); i++) {
			RichTextBean item = richTextItems.get(i);
			JSONObject jo = new JSONObject();
			// showOrder is the position in this list, so the sent order is the one shown on this
			// screen.
			jo.put("showOrder", i);
			if (item.getType() == RichTextBean.TYPE_TEXT) {
				jo.put("contentType", "1");
			} else {
				jo.put("contentType", "3");
				// Images send their upload path, of the form userPath/md5/imgType, and their size
				// as strings.
				jo.put("imageMd5", item.getUploadPath());
				jo.put("width", String.valueOf(item.getWidth()));
				jo.put("height", String.valueOf(item.getHeight()));
			}
			// contents is written for both types, so text goes with image items as well.
			jo.put("contents", item.getText());
			array.put(jo);
		}
		// getBytes uses the default charset, which is UTF-8 on Android, before CodecUtils.encode.
		return CodecUtils.encode(array.toString().getBytes());
	}

	private void publish() {
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			params.put("articleContentJson", serializeContent());
		} catch (JSONException e) {
			LogUtils.log(e);
			// A serialization error stops publishing before the progress dialog opens.
			return;
		}
		// nullToEmpty makes a new story send an empty articleId.
		params.put("articleId", StringUtils.nullToEmpty(articleId));
		params.put("title", title);
		params.put("summary", summary);
		params.put("coverImage", cover.getUploadPath());
		params.put("cmuId", Constants.cmuId);
		params.put("cmuName", Constants.cmuName);
		params.put("flowActionName", "article_add_op");
		params.put("dse_sessionId", AppSession.getInstance().getSessionId());
		LogUtils.log(params);
		// The dialog is dismissed in both the response handler and the error handler.
		DialogUtils.showProgressDialog(thisActivity, "正在发表").show();
		// 4353 is matched in onAsyncRequestResponse to route this reply to handlePublishResult.
		doAsyncPostRequest(4353, "https://ehome.example/portal/ehomeApp/articlemgt.flowc", params);
	}

	/**
	 * retcode "0"：编辑已有故事时回到我的故事列表，新故事进入发表成功页（带新的 articleId）；
	 * 否则提示 errMsg。
	 */
	private void handlePublishResult(String json) {
		DialogUtils.dismissDialog();
		try {
			JSONObject result = new JSONObject(json);
			if ("0".equals(result.optString("retcode"))) {
				// The editor is finished first so going back after publishing cannot return to the
				// draft.
				AppManager.getInstance().finishActivityClass(RichTextEditorActivity.class);
				// Editing an existing story closes any open story list and opens it again through
				// NavigationHelper, which is given LoginActivity and the login state for the case
				// of a user not logged in.
				if (StringUtils.isNotBlank(articleId)) {
					AppManager.getInstance().finishActivityClass(UserStoryListActivity.class);
					NavigationHelper.openActivityByCondition(thisActivity, UserStoryListActivity.class,
							LoginActivity.class, AppSession.getInstance().isLoggedIn());
				} else {
					// A new story goes to the success page with the server's new articleId and the
					// cover upload path.
					Intent intent = new Intent(thisActivity, StoryPostSuccessActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("summary", summary);
					intent.putExtra("articleId", result.optString("articleId"));
					intent.putExtra("cover", cover.getUploadPath());
					startActivity(intent);
				}
				// The preview closes in both success branches.
				finish();
			} else {
				String msg = result.optString("errMsg");
				// A blank errMsg falls back to a generic failure text.
				MessageUtils.showToast(thisActivity, StringUtils.isBlank(msg) ? "发表失败" : msg);
			}
		} catch (JSONException e) {
			// An unparsable reply is only logged; the dialog was already dismissed at the top.
			LogUtils.log(e);
		}
	}

	@Override
	protected void onAsyncRequestResponse(String response, int requestCode) {
		LogUtils.log(response);
		if (requestCode == 4353) {
			handlePublishResult(response);
		}
	}

	@Override
	protected void onAsyncRequestErrorResponse(VolleyError error, int requestCode) {
		// Any network error closes the dialog and shows a toast, and the preview stays open so
		// publishing can be tried again.
		DialogUtils.dismissDialog();
		MessageUtils.showToast(thisActivity, "发布失败");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.right_btn:
				publish();
				break;
			case R.id.back_btn:
				finish();
				break;
		}
	}
}
