/*
 * Runs off the main thread: it reads the log text into the activity's content field, then sends
 * message 0 to the activity's handler to trigger the UI update.
 */
package com.icbc.sd.labor;

import com.icbc.sd.labor.utils.DisplayUtils;

/**
 * 加载日志内容
 */
class LoadContentTask implements Runnable {
    final TestActivity activity;
    LoadContentTask(TestActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.content = DisplayUtils.readLogText();
        activity.handler.sendEmptyMessage(0);
    }
}
