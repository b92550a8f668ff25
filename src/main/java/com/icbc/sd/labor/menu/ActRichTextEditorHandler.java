/*
 * Runs on the main looper so upload workers can post item updates that touch the adapter safely;
 * every message, whatever its what, ends in notifyDataSetChanged.
 */
package com.icbc.sd.labor.menu;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.icbc.sd.labor.beans.RichTextBean;
import com.icbc.sd.labor.utils.MessageUtils;

/**
 * Main-thread updates of the detail editor: what 0 = upload failed (obj is the text), 1 = item
 * changed, 2 = upload progress (arg2), 13062 = rows moved or deleted. arg1 is the item index.
 */
class ActRichTextEditorHandler extends Handler {

	final ActRichTextEditorActivity activity;

	ActRichTextEditorHandler(ActRichTextEditorActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 || msg.what == 2) {
			// An index out of range, such as the -1 that indexOf gives in UploadErrorListener
			// after the item was removed, is dropped so a late upload reply cannot crash the
			// lookup.
			if (msg.arg1 < 0 || msg.arg1 >= activity.richTextItems.size()) {
				return;
			}
			RichTextBean item = activity.richTextItems.get(msg.arg1);
			if (msg.what == 0) {
				item.setStatus(RichTextBean.STATUS_FAIL);
				MessageUtils.showToast(activity, String.valueOf(msg.obj));
			} else {
				item.setStatus(RichTextBean.STATUS_UPLOAD);
				item.setProgress(msg.arg2);
			}
		}
		activity.adapter.notifyDataSetChanged();
	}
}
