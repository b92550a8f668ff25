/*
 * Scrolls the activity's scroll view to the bottom edge of the log text view, reading the fields
 * that showLogText assigns before posting this task.
 */
package com.icbc.sd.labor;

class ScrollToBottomTask implements Runnable {
    final TestActivity activity;
    ScrollToBottomTask(TestActivity activity) {
        this.activity = activity;
    }
    @Override  
    public void run() {
        // 滚动到日志底部
        activity.scrollView.smoothScrollTo(0, activity.logView.getBottom());
    }
}
