/*
 * Shows the content rows handed over by the editor as a read-only list. On confirm, it returns
 * them as an encoded JSON string under "json" with RESULT_OK. The back button closes with no
 * result, which the editor ignores.
 */
package com.icbc.sd.labor.menu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.RichTextPresentAdapter;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.RichTextBean;
import com.icbc.sd.labor.codec.CodecUtils;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActRichTextPresentActivity extends BaseActivity implements
		View.OnClickListener {

	private RichTextPresentAdapter adapter;

	private List<RichTextBean> richTextItems = new ArrayList<RichTextBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_act_rich_text_present);

		loadArticles();

		bindClickListeners();

		setupList();
	}

	/**
	 * 加载文章数据
	 */
	private void loadArticles() {
		// The editor sends only its odd-index content rows, so no blank separators arrive; each
		// Parcelable is cast back to RichTextBean.
		Parcelable[] items = getIntent()
				.getParcelableArrayExtra("articals");
		for (int i = 0; i < items.length; i++) {
			richTextItems.add((RichTextBean) items[i]);
		}
	}

	/**
	 * 点击事件绑定
	 */
	private void bindClickListeners() {
		aQuery.id(R.id.back_btn).clicked(this);
		aQuery.id(R.id.right_btn).clicked(this);
	}

	/**
	 * 初始化列表
	 */
	private void setupList() {
		ListView richTextList = (ListView) findViewById(R.id.rich_text_present_list);
		adapter = new RichTextPresentAdapter(thisActivity, richTextItems);
		richTextList.setAdapter(adapter);

		LinearLayout footLayout = new LinearLayout(thisActivity);
		View footLine = new View(this);
		ViewGroup.LayoutParams footlp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(10));
		footLayout.addView(footLine, footlp);
		richTextList.addFooterView(footLayout);
	}

	/**
	 * 序列化编辑的文章
	 */
	private String serializeContent() {

		String content = "";
		try {
			JSONArray array = new JSONArray();
			
			for (int i = 0; i < richTextItems.size(); i++) {
				JSONObject jo = new JSONObject();
				// Each row becomes one object whose showOrder is its list index. Text rows get
				// contentType "1", and image rows of either kind get "3" plus the upload path as
				// imageMd5 and width and height as strings. Every row carries its text as
				// contents, and rows of any other type get no contentType.
				jo.put("showOrder", i);
				switch (richTextItems.get(i).getType()) {
				case RichTextBean.TYPE_TEXT:
					jo.put("contentType", "1");	
					break;
				case RichTextBean.TYPE_IMAGE_LOCAL:
				case RichTextBean.TYPE_IMAGE_NET:	
					jo.put("contentType", "3");
					jo.put("imageMd5", richTextItems.get(i).getUploadPath());	
					jo.put("width", String.valueOf(richTextItems.get(i).getWidth()));
					jo.put("height", String.valueOf(richTextItems.get(i).getHeight()));				
					break;
				}	
				jo.put("contents", richTextItems.get(i).getText());	
				array.put(jo);
			}
			content = array.toString();
			// The JSON text is encoded with CodecUtils, the codec the editor decodes its "json"
			// extra with; any failure yields an empty string.
			content = CodecUtils.encode(content.getBytes());
		} catch (Exception e) {
			LogUtils.log(e);
			content = "";
		}
		return content;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_btn:
			// 序列化编辑好的文章,编码一下传回编辑页面
			String content = serializeContent();

			Intent data = new Intent();
			data.putExtra("json", content);

			setResult(RESULT_OK, data);
			finish();
			break;
		case R.id.back_btn:
			finish();
			break;
		}
	}
}
