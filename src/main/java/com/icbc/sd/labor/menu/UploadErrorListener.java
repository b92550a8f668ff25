package com.icbc.sd.labor.menu;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.icbc.sd.labor.utils.LogUtils;

/**
 * 图文编辑中一张图片上传失败：交给页面的 Handler 标记失败并提示
 */
class UploadErrorListener implements Response.ErrorListener {
	private RichTextEditorActivity editor;
	private ActRichTextEditorActivity actEditor;
	private int position;

	UploadErrorListener(RichTextEditorActivity editor, int position) {
		this.editor = editor;
		this.position = position;
	}

	UploadErrorListener(ActRichTextEditorActivity actEditor, int position) {
		this.actEditor = actEditor;
		this.position = position;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtils.logException(error);
		if (editor != null) {
			editor.sendResultMessage(position, "图片上传失败");
		} else {
			actEditor.sendErrorMessage(position, "图片上传失败");
		}
	}
}
