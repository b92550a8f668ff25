/*
 * Each task serves exactly one editor: whichever constructor ran leaves the other field null, and
 * run branches on editor. It runs prepare, posts an item refresh, reads the size limit from the
 * upload parameters, compresses the image into the cache directory and hands the file to the
 * editor's uploadImage.
 */
package com.icbc.sd.labor.menu;

import android.graphics.BitmapFactory;

import com.icbc.sd.labor.beans.RichTextBean;
import com.icbc.sd.labor.services.UploadConfig;
import com.icbc.sd.labor.services.UploadService;
import com.icbc.sd.labor.utils.ImageUtils;
import com.icbc.sd.labor.utils.LogUtils;

/**
 * 在线程池中准备并上传图文编辑中的一张图片：记下宽高、标记为等待上传、刷新，然后上传。
 * position 为图文项的下标，故事编辑页的 -1 表示封面。
 */
class ImageUploadTask implements Runnable {
	private RichTextEditorActivity editor;
	private ActRichTextEditorActivity actEditor;
	// Taken when the task is made, so items inserted or deleted above it meanwhile don't move it
	private RichTextBean bean;

	ImageUploadTask(RichTextEditorActivity editor, int position) {
		this.editor = editor;
		bean = position < 0 ? editor.coverBean : editor.richTextItems.get(position);
	}

	ImageUploadTask(ActRichTextEditorActivity actEditor, int position) {
		this.actEditor = actEditor;
		bean = actEditor.richTextItems.get(position);
	}

	private static void prepare(RichTextBean bean) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inJustDecodeBounds reads only the image size without allocating pixels; an unreadable
		// file leaves negative sizes, which are clamped to 0 below.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(bean.getImage(), options);
		bean.setWidth(Math.max(options.outWidth, 0));
		bean.setHeight(Math.max(options.outHeight, 0));
		bean.setProgress(0);
		bean.setStatus(RichTextBean.STATUS_READY);
	}

	@Override
	public void run() {
		try {
			if (editor != null) {
				prepare(bean);
				// The index is looked up again from the bean because items may have been added or
				// removed since the task was made.
				editor.sendItemMessage(editor.positionOf(bean));
				float fileSize = Float.parseFloat(UploadConfig.uploadParams.get("fileSize"));
				editor.uploadImage(ImageUtils.compress(bean.getImage(), fileSize, editor.getCacheDir()), bean);
			} else {
				prepare(bean);
				actEditor.sendItemMessage(actEditor.richTextItems.indexOf(bean));
				float fileSize = Float.parseFloat(UploadService.uploadParams.get("fileSize"));
				actEditor.uploadImage(ImageUtils.compress(bean.getImage(), fileSize, actEditor.getCacheDir()), bean);
			}
		} catch (Exception e) {
			LogUtils.log(e);
		}
	}
}
