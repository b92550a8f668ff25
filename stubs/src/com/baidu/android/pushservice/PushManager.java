// Stand-in for the Baidu SDK, which cannot be had: only the members the app calls.
// There is no push server: startWork only remembers what it was given.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
	static int loginType;
	static String apiKey;

	public static void startWork(Context context, int loginValue, String key) {
		loginType = loginValue;
		apiKey = key;
	}
}
