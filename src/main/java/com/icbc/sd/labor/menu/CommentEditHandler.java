/*
 * Updates the character counter of ArticeCommentEditActivity from messages; it holds the activity
 * weakly so queued messages do not keep a closed screen alive, and ignores them once it is gone.
 */
package com.icbc.sd.labor.menu;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.icbc.sd.labor.R;

import java.lang.ref.WeakReference;

/**
 * 评论输入长度变化（13834，arg1 为长度）时更新字数，例如 12/100
 */
class CommentEditHandler extends Handler {
	private WeakReference<ArticeCommentEditActivity> activityRef;

	CommentEditHandler(ArticeCommentEditActivity activity) {
		activityRef = new WeakReference<ArticeCommentEditActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		ArticeCommentEditActivity activity = activityRef.get();
		if (activity != null && msg.what == 13834) {
			((TextView) activity.findViewById(R.id.comment_edit_count)).setText(msg.arg1 + "/100");
		}
	}
}
