/*
 * Shows short feedback to the user: a toast, a dialog with a single confirm button, or a snackbar
 * anchored to the activity's content view. When that view can't be found, a toast is shown instead
 * of the snackbar.
 */
package com.icbc.sd.labor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

/**
 * 提示消息：Toast、Snackbar、对话框
 */
public class MessageUtils {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** 带确定按钮的提示框 */
	public static void alert(Context context, String text) {
		// The button has no listener, so tapping it only dismisses the dialog.
		new AlertDialog.Builder(context).setMessage(text).setPositiveButton("确定", null).show();
	}

	public static void showShortSnackbar(Activity activity, String text) {
		snackbar(activity, text, Snackbar.LENGTH_SHORT);
	}

	public static void showLongSnackbar(Activity activity, String text) {
		snackbar(activity, text, Snackbar.LENGTH_LONG);
	}

	private static void snackbar(Activity activity, String text, int duration) {
		// android.R.id.content is the container holding the activity's layout, and Snackbar needs
		// such a view as its anchor.
		View root = activity.findViewById(android.R.id.content);
		if (root == null) {
			showToast(activity, text);
			return;
		}
		Snackbar.make(root, text, duration).show();
	}
}
