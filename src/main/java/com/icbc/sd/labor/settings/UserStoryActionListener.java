/*
 * Handles row actions from the story adapter. Hide records the position on the activity and asks
 * it to disable that article. Edit opens RichTextEditorActivity with the selected entry's details.
 */
package com.icbc.sd.labor.settings;

import android.content.Intent;

import com.icbc.sd.labor.adapter.StoryActionListener;
import com.icbc.sd.labor.beans.ArticalEntry;
import com.icbc.sd.labor.menu.RichTextEditorActivity;

/**
 * 我的图文：隐藏、编辑
 */
class UserStoryActionListener implements StoryActionListener {

	final UserStoryListActivity activity;

	UserStoryActionListener(UserStoryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDelete(int position) {
		// RemoveItemAnimationListener later reads this field to decide which row to remove, so it
		// is set before disableArticle.
		activity.selectedPosition = position;
		activity.disableArticle(position);
	}

	@Override
	public void onEdit(int position) {
		ArticalEntry entry = activity.stories.get(position);
		Intent intent = new Intent(activity, RichTextEditorActivity.class);
		intent.putExtra("FROM_NET", true);
		intent.putExtra("id", entry.getId());
		intent.putExtra("title", entry.getTitle());
		// The entry's getCoverImage value is sent under the extra name "coverImageMd5".
		intent.putExtra("coverImageMd5", entry.getCoverImage());
		activity.startActivity(intent);
	}
}
