/*
 * Stacks its children vertically, each one layout height tall, and shows one page at a time by
 * scrolling the layout itself. Touches are taken from the children only when the current page's
 * inner scrolling view has reached its edge and the finger has moved past the touch slop.
 * onTouchEvent then drags the content and, on release, either commits a switch or snaps back. The
 * page field is the shared state: onLayout, onTouchEvent and switchTo all scroll to page times
 * height.
 */
package com.icbc.sd.labor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * 上下两页布局：第一个子视图是上页，第二个是下页。上页滚到底后继续上拉切到下页，
 * 下页在顶部时继续下拉回到上页，切换后通知 PageSwitchListener。
 */
public class VerticleDragLayout extends ViewGroup {
	private PageSwitchListener listener;
	/**
	 * 0 is the upper page and 1 the lower; only switchTo changes it.
	 */
	private int page;
	/**
	 * Recorded on ACTION_DOWN in onInterceptTouchEvent and reused by onTouchEvent, so drag
	 * distances are always measured from the original touch point.
	 */
	private float downY;
	private final int touchSlop;

	public VerticleDragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setNextPageListener(PageSwitchListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		// The layout always takes the full size its parent offers, whatever the children measure.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			// Child i sits at i times the height; for example, with height 1000 the second child
			// spans 1000 to 2000.
			getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
		}
		// Restores the current page's offset after any relayout, such as a size change.
		scrollTo(0, page * height);
	}

	/** 页中可见的滚动视图（列表、ScrollView、网页）能向 direction 方向滚动（1 向下看更多，-1 向上） */
	private static boolean canScroll(View view, int direction) {
		if (view.getVisibility() != VISIBLE) {
			return false;
		}
		// Only these three types are asked directly; other groups are searched depth first, and
		// hidden views never count.
		if (view instanceof AbsListView || view instanceof ScrollView || view instanceof WebView) {
			return view.canScrollVertically(direction);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (canScroll(group.getChildAt(i), direction)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && getChildCount() == 2) {
			float dy = ev.getY() - downY;
			// On the upper page, a finger moving up by more than the slop while nothing is left to
			// scroll down starts the drag.
			if (page == 0 && dy < -touchSlop && !canScroll(getChildAt(0), 1)) {
				return true;
			}
			// On the lower page, a finger moving down by more than the slop while its content is
			// already at the top starts the drag back.
			if (page == 1 && dy > touchSlop && !canScroll(getChildAt(1), -1)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int height = getHeight();
		float dy = ev.getY() - downY;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// The scroll is clamped to 0 through height; for example, on page 1 with height
				// 1000, a 300 px pull down scrolls to 700.
				scrollTo(0, (int) Math.max(0, Math.min(height, page * height - dy)));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// 拖动超过六分之一屏高才切换页面
				if (page == 0 && dy < -height / 6) {
					switchTo(1);
				} else if (page == 1 && dy > height / 6) {
					switchTo(0);
				} else {
					// Drags of a sixth of the height or less, or in the wrong direction, snap
					// back; the integer division means height 1000 needs more than 166 px.
					scrollTo(0, page * height);
				}
				break;
		}
		return true;
	}

	private void switchTo(int newPage) {
		page = newPage;
		// Jumps straight to the new page without animation before the listener is notified.
		scrollTo(0, page * getHeight());
		if (listener != null) {
			// Page 1 maps to showRecommended and page 0 to showStories.
			if (page == 1) {
				listener.showRecommended();
			} else {
				listener.showStories();
			}
		}
	}
}
