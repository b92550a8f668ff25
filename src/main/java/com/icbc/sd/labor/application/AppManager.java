/*
 * Keeps a stack of live activities so that code outside an activity can check for one or finish
 * some or all of them. Activities are added and removed by the calls below, and each finish method
 * also drops the activities it finishes from the stack.
 */
package com.icbc.sd.labor.application;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * Activity 栈管理，BaseActivity 创建时入栈、销毁时出栈
 */
public class AppManager {
	private static final AppManager instance = new AppManager();
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static AppManager getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	public boolean hasActivity(Class<?> cls) {
		for (Activity activity : activityStack) {
			// The class must match exactly, so subclasses do not count. The activity must also not
			// be finishing and must belong to the current application instance.
			if (activity.getClass().equals(cls) && !activity.isFinishing()
					&& activity.getApplication() == ICBCSDApplication.getInstance()) {
				return true;
			}
		}
		return false;
	}

	/** 结束指定的 Activity */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			activity.finish();
		}
	}

	/** 结束指定类名的所有 Activity */
	public void finishActivityClass(Class<?> cls) {
		Iterator<Activity> it = activityStack.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			if (activity.getClass().equals(cls)) {
				// Removing through the iterator avoids a ConcurrentModificationException while the
				// stack is being walked.
				it.remove();
				activity.finish();
			}
		}
	}

	/** 结束所有 Activity */
	public void finishAllActivity() {
		for (Activity activity : activityStack) {
			activity.finish();
		}
		// The stack is cleared in one step after every activity has been told to finish.
		activityStack.clear();
	}
}
