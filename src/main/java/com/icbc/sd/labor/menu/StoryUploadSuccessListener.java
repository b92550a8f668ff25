/*
 * Parses the upload reply for one story image; on retcode "200" it stores the joined upload path,
 * marks the bean finished and posts an item refresh for the bean's current index.
 */
package com.icbc.sd.labor.menu;

import com.android.volley.Response;
import com.icbc.sd.labor.beans.RichTextBean;

import org.json.JSONObject;

/**
 * 故事图片上传结果：retcode 为 "200" 时以 userPath/md5/imgType 作为上传路径（-1 为封面）
 */
class StoryUploadSuccessListener implements Response.Listener<String> {
	private RichTextEditorActivity editor;
	private RichTextBean bean;

	StoryUploadSuccessListener(RichTextEditorActivity editor, RichTextBean bean) {
		this.editor = editor;
		this.bean = bean;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if ("200".equals(json.optString("retcode"))) {
				// A missing key makes getString throw, so a 200 reply without all three parts also
				// counts as a failure.
				bean.setUploadPath(json.getString("userPath") + "/" + json.getString("md5") + "/" + json.getString("imgType"));
				bean.setStatus(RichTextBean.STATUS_FINISH);
				editor.sendItemMessage(editor.positionOf(bean));
				return;
			}
		} catch (Exception e) {
			// reported below
		}
		// Every other outcome, a parse error or another retcode, posts the same error message.
		editor.sendErrorMessage(editor.positionOf(bean), "图片上传失败");
	}
}
