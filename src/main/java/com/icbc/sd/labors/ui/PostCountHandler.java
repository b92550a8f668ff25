/*
 * Updates the post screen's content counter to "count/288" when it receives message 13834. The
 * activity is held weakly, so a pending message neither keeps it alive nor touches it after it has
 * been collected.
 */
package com.icbc.sd.labors.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.icbc.sd.labor.R;

import java.lang.ref.WeakReference;

class PostCountHandler extends Handler {

	private WeakReference<LaborAdvisePostActiviity> activityRef;

	public PostCountHandler(LaborAdvisePostActiviity activity) {
		activityRef = new WeakReference<LaborAdvisePostActiviity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		LaborAdvisePostActiviity activity = activityRef.get();
		if (activity != null) {
			// arg1 carries the current length of the post content
			if (msg.what == 13834) {
				int count = msg.arg1;
				TextView countView = (TextView) activity.findViewById(R.id.post_new_content_count);
				countView.setText(count + "/288");
			}
		}
	}

}
