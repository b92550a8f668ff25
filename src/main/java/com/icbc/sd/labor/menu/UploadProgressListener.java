package com.icbc.sd.labor.menu;

import android.os.Handler;

import com.icbc.sd.labor.beans.RichTextBean;
import com.icbc.sd.labor.event.UploadEvent;
import com.icbc.sd.labor.listener.ProgressListener;

import de.greenrobot.event.EventBus;

/**
 * Reports upload progress in percent: to the poster's UploadHandler (message what 1, arg1), as an
 * UploadEvent of type 3 for the Beidou avatar, or to one image of the activity details.
 */
class UploadProgressListener implements ProgressListener {

	private Handler handler;
	private ActRichTextEditorActivity editor;
	private RichTextBean item;

	UploadProgressListener(Handler handler) {
		this.handler = handler;
	}

	UploadProgressListener() {
	}

	UploadProgressListener(ActRichTextEditorActivity editor, RichTextBean item) {
		this.editor = editor;
		this.item = item;
	}

	@Override
	public void onProgress(long progress, long total) {
		int percent = total > 0 ? (int) (progress * 100 / total) : 0;
		if (handler != null) {
			handler.obtainMessage(1, percent, 0).sendToTarget();
		} else if (editor != null) {
			editor.sendProgressMessage(editor.richTextItems.indexOf(item), percent);
		} else {
			EventBus.getDefault().post(new UploadEvent(3, percent));
		}
	}
}
