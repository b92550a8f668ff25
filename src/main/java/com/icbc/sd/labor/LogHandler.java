/*
 * Handles the load-finished message by calling showLogText if the activity is still reachable. The
 * weak reference lets a closed activity be collected while a message is pending.
 */
package com.icbc.sd.labor;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class LogHandler extends Handler {
    private WeakReference<TestActivity> activityRef;
    public LogHandler(TestActivity activity){
        activityRef=new WeakReference<TestActivity>(activity);
    }
    @Override  
    public void handleMessage(Message msg) {
        TestActivity activity=activityRef.get();
        if(activity!=null){
            // 更新界面
            activity.showLogText();
        }
    }
}
