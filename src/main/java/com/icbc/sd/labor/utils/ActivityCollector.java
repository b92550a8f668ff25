/*
 * Keeps a static list of activities, added by addActivity and removed by removeActivity.
 * Duplicates are allowed, and each remove drops one occurrence.
 */
package com.icbc.sd.labor.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的编辑类页面
 */
public class ActivityCollector {
	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}
}
