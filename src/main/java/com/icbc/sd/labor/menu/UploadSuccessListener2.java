package com.icbc.sd.labor.menu;

import com.android.volley.Response;
import com.icbc.sd.labor.beans.RichTextBean;

import org.json.JSONObject;

/**
 * 故事图片上传结果：retcode 为 "200" 时以 userPath/md5/imgType 作为上传路径（-1 为封面）
 */
class UploadSuccessListener2 implements Response.Listener<String> {
	private RichTextEditorActivity editor;
	private int position;

	UploadSuccessListener2(RichTextEditorActivity editor, int position) {
		this.editor = editor;
		this.position = position;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if ("200".equals(json.optString("retcode"))) {
				RichTextBean bean = position < 0 ? editor.coverBean : editor.richTextItems.get(position);
				bean.setUploadPath(json.getString("userPath") + "/" + json.getString("md5") + "/" + json.getString("imgType"));
				bean.setStatus(RichTextBean.STATUS_FINISH);
				editor.sendProgressMessage(position);
				return;
			}
		} catch (Exception e) {
			// reported below
		}
		editor.sendResultMessage(position, "图片上传失败");
	}
}
