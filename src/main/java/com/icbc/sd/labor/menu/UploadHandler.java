package com.icbc.sd.labor.menu;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.icbc.sd.labor.R;

/**
 * Shows the poster upload progress (message what 1, arg1 in percent) on the main thread.
 */
class UploadHandler extends Handler {

	final UserActActivity activity;

	UploadHandler(UserActActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			((ProgressBar) activity.findViewById(R.id.act_new_image_progress)).setProgress(msg.arg1);
			((TextView) activity.findViewById(R.id.act_new_image_progress_tips)).setText(msg.arg1 + "%");
		}
	}
}
