/*
 * Runs on the main looper so upload threads can post status changes; item changes refresh the list
 * adapter, while cover changes at index -1 update the cover progress bar and tips instead.
 */
package com.icbc.sd.labor.menu;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.icbc.sd.labor.beans.RichTextBean;
import com.icbc.sd.labor.utils.MessageUtils;

/**
 * 故事编辑页的主线程更新：0 上传失败（obj 为提示），1 图片状态变化，2 上传进度（arg2），
 * 13062 图文项移动或删除。arg1 为图文项下标，-1 为封面。
 */
class RichTextEditorHandler extends Handler {
	final RichTextEditorActivity activity;

	RichTextEditorHandler(RichTextEditorActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// what 1 changes no state here; it only makes the new status visible.
		if (msg.what == 0 || msg.what == 1 || msg.what == 2) {
			// Only the upper bound is checked because -1 is a valid index meaning the cover.
			if (msg.arg1 >= activity.richTextItems.size()) {
				return;
			}
			RichTextBean bean = msg.arg1 < 0 ? activity.coverBean : activity.richTextItems.get(msg.arg1);
			if (msg.what == 0) {
				bean.setStatus(RichTextBean.STATUS_FAIL);
				MessageUtils.showToast(activity, String.valueOf(msg.obj));
			} else if (msg.what == 2) {
				bean.setStatus(RichTextBean.STATUS_UPLOAD);
				bean.setProgress(msg.arg2);
			}
			if (msg.arg1 < 0) {
				showCoverStatus(bean);
				return;
			}
		}
		activity.adapter.notifyDataSetChanged();
	}

	private void showCoverStatus(RichTextBean cover) {
		int status = cover.getStatus();
		// Ready and uploading both count as in progress, so the bar shows from the moment prepare
		// marks the image; on failure only the tips remain, showing the failure text.
		boolean uploading = status == RichTextBean.STATUS_READY || status == RichTextBean.STATUS_UPLOAD;
		activity.coverProgressBar.setVisibility(uploading ? View.VISIBLE : View.GONE);
		activity.coverProgressBar.setProgress(cover.getProgress());
		activity.coverProgressTips.setVisibility(uploading || status == RichTextBean.STATUS_FAIL ? View.VISIBLE : View.GONE);
		activity.coverProgressTips.setText(status == RichTextBean.STATUS_FAIL ? "上传失败" : cover.getProgress() + "%");
	}
}
