package com.icbc.sd.labor.menu;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.TextView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.utils.DialogUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.lang.ref.WeakReference;

/**
 * 发帖页面的消息：13834 内容长度变化（arg1 为长度），39169 询问是否分享剪贴板中的链接，
 * 39173 显示链接标题和图标（obj 为 ShareLinkInfo）。
 */
class UserPostHandler extends Handler {
	private WeakReference<UserPostActivity> activityRef;

	UserPostHandler(UserPostActivity activity) {
		activityRef = new WeakReference<UserPostActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		UserPostActivity activity = activityRef.get();
		if (activity == null) {
			return;
		}
		switch (msg.what) {
			case 13834:
				((TextView) activity.findViewById(R.id.post_new_content_count)).setText(msg.arg1 + "/128");
				activity.clearSubjectIfChanged();
				break;
			case 39169:
				// 关闭按钮 tag 34952 表示放弃链接，确定按钮 tag 39169 表示分享链接
				DialogPlus dialog = DialogUtils.showMessageDialog(activity, "检测到剪贴板中的链接，是否分享？", false, Gravity.BOTTOM);
				dialog.findViewById(R.id.footer_close_button).setTag(34952);
				dialog.findViewById(R.id.footer_close_button).setOnClickListener(activity);
				dialog.findViewById(R.id.footer_confirm_button).setTag(R.id.footer_confirm_button, 39169);
				dialog.findViewById(R.id.footer_confirm_button).setOnClickListener(activity);
				dialog.show();
				break;
			case 39173:
				activity.showShareInfo((ShareLinkInfo) msg.obj);
				break;
		}
	}
}
