/*
 * Reads and writes typed values in one private SharedPreferences file named by NAME. Every call
 * looks the file up again from the given context, and every write commits before returning.
 */
package com.icbc.sd.labor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户配置
 */
public class PreferenceUtils {
	private static final String NAME = "labor_prefs";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		// A missing key reads as an empty string, not null.
		return getString(context, key, "");
	}

	public static String getString(Context context, String key, String defValue) {
		return sp(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		// commit() returns only after the value is written; its success flag is ignored here, and
		// the same holds for the other put methods.
		sp(context).edit().putString(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return sp(context).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return sp(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).commit();
	}
}
