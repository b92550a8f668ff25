package com.icbc.sd.labor.menu;

import com.icbc.sd.labor.listener.ProgressListener;

/**
 * 故事图片上传进度（百分比），-1 为封面
 */
class UploadProgressListener2 implements ProgressListener {
	private RichTextEditorActivity editor;
	private int position;

	UploadProgressListener2(RichTextEditorActivity editor, int position) {
		this.editor = editor;
		this.position = position;
	}

	@Override
	public void onProgress(long progress, long total) {
		editor.sendSizeMessage(position, total > 0 ? (int) (progress * 100 / total) : 0);
	}
}
