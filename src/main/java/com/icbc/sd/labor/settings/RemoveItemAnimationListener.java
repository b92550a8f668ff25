/*
 * Runs when a row's collapse animation ends. It removes the story at the activity's
 * selectedPosition, decrements totalCount and refreshes the adapter. selectedPosition must still
 * point at the hidden item when this runs.
 */
package com.icbc.sd.labor.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ListView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.StoryViewHolder;

/**
 * 隐藏图文的动画结束后，从列表中移除该项
 */
class RemoveItemAnimationListener extends AnimatorListenerAdapter {

	final UserStoryListActivity activity;

	RemoveItemAnimationListener(UserStoryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		ListView listView = (ListView) activity.findViewById(R.id.user_story_list);
		// getChildAt counts only visible children, so the adapter position is shifted by the first
		// visible one. The result is null when the row has scrolled off screen.
		View view = listView.getChildAt(activity.selectedPosition - listView.getFirstVisiblePosition());
		// 动画改变了这一行的视图，不再复用
		if (view != null && view.getTag() instanceof StoryViewHolder) {
			((StoryViewHolder) view.getTag()).needsRebuild = true;
		}
		// The list and the counter change before notifyDataSetChanged, so the redraw sees the
		// shortened list.
		activity.stories.remove(activity.selectedPosition);
		activity.totalCount--;
		activity.adapter.notifyDataSetChanged();
	}
}
