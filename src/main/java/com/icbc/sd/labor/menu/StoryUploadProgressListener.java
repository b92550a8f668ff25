/*
 * Converts byte progress to a whole percentage and posts it for the bean's current index, so 512
 * of 2048 gives 25; a zero total sends 0 rather than dividing by zero.
 */
package com.icbc.sd.labor.menu;

import com.icbc.sd.labor.beans.RichTextBean;
import com.icbc.sd.labor.listener.ProgressListener;

/**
 * 故事图片上传进度（百分比），-1 为封面
 */
class StoryUploadProgressListener implements ProgressListener {
	private RichTextEditorActivity editor;
	private RichTextBean bean;

	StoryUploadProgressListener(RichTextEditorActivity editor, RichTextBean bean) {
		this.editor = editor;
		this.bean = bean;
	}

	@Override
	public void onProgress(long progress, long total) {
		editor.sendProgressMessage(editor.positionOf(bean), total > 0 ? (int) (progress * 100 / total) : 0);
	}
}
