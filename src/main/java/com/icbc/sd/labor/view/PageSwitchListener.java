/*
 * VerticleDragLayout's switchTo calls this once for each completed page switch.
 */
package com.icbc.sd.labor.view;

/**
 * 上下两页切换回调：切到下页（推荐）或回到上页（故事）
 */
public interface PageSwitchListener {
	void showRecommended();

	void showStories();
}
