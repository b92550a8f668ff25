/*
 * Serves both editors: the constructor used leaves the other editor null, and onErrorResponse
 * picks its branch by that. The bean's index is looked up when the failure arrives, so reordering
 * during the upload still marks the right item; in the activity editor a removed bean gives -1,
 * which its handler drops.
 */
package com.icbc.sd.labor.menu;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.icbc.sd.labor.beans.RichTextBean;
import com.icbc.sd.labor.utils.LogUtils;

/**
 * 图文编辑中一张图片上传失败：交给页面的 Handler 标记失败并提示
 */
class UploadErrorListener implements Response.ErrorListener {
	private RichTextEditorActivity editor;
	private ActRichTextEditorActivity actEditor;
	private RichTextBean bean;

	UploadErrorListener(RichTextEditorActivity editor, RichTextBean bean) {
		this.editor = editor;
		this.bean = bean;
	}

	UploadErrorListener(ActRichTextEditorActivity actEditor, RichTextBean bean) {
		this.actEditor = actEditor;
		this.bean = bean;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtils.log(error);
		if (editor != null) {
			editor.sendErrorMessage(editor.positionOf(bean), "图片上传失败");
		} else {
			actEditor.sendErrorMessage(actEditor.richTextItems.indexOf(bean), "图片上传失败");
		}
	}
}
