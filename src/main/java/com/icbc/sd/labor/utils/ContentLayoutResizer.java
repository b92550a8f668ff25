/*
 * attach registers a global-layout listener on the first child of the activity's content frame. On
 * each layout pass, resize compares the visible window height with the last value it saw. When the
 * height changes, it gives the child the visible height or MATCH_PARENT. Storing the previous
 * height means the layout params change only when the visible area changes.
 */
package com.icbc.sd.labor.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏页面弹出软键盘时，把内容区的高度调整为可见区域的高度
 */
public class ContentLayoutResizer {
	private final View child;
	private int usableHeightPrevious;

	private ContentLayoutResizer(Activity activity) {
		FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
		// The child is null when the activity has no content view yet, and attach then does
		// nothing.
		child = content.getChildAt(0);
	}

	public static void attach(Activity activity) {
		final ContentLayoutResizer resizer = new ContentLayoutResizer(activity);
		if (resizer.child == null) {
			return;
		}
		resizer.child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				resizer.resize();
			}
		});
	}

	private void resize() {
		Rect r = new Rect();
		child.getWindowVisibleDisplayFrame(r);
		int usableHeight = r.bottom - r.top;
		// Unchanged heights are skipped because requestLayout triggers another global-layout
		// callback. Without this check, every pass would cause another one.
		if (usableHeight != usableHeightPrevious && usableHeight > 0) {
			// Example: a 1920 root with 1000 visible differs by 920, which exceeds 480, so the
			// child gets 1000. With 1800 visible the difference is 120, and MATCH_PARENT is
			// restored.
			int total = child.getRootView().getHeight();
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// 高度差超过四分之一屏认为软键盘弹出
			lp.height = total - usableHeight > total / 4 ? usableHeight : ViewGroup.LayoutParams.MATCH_PARENT;
			child.requestLayout();
			// The height is recorded only after a change, so repeated callbacks with the same
			// height do nothing.
			usableHeightPrevious = usableHeight;
		}
	}
}
