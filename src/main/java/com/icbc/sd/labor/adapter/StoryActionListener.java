/*
 * Callback for the delete and edit buttons of a story row; each call receives the row position.
 */
package com.icbc.sd.labor.adapter;

public interface StoryActionListener
{
	void onDelete(int position);

	void onEdit(int position);
}
