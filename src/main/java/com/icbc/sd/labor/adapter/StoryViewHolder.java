/*
 * Caches a story row's child views for StoryAdapter. When needsRebuild is set, getView discards
 * this row and inflates a new one.
 */
package com.icbc.sd.labor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class StoryViewHolder
{
	TextView delete;
	TextView edit;
	TextView time;
	ImageView icon;
	TextView title;
	TextView user;
	TextView community;
	ImageView image;
	public boolean needsRebuild;
}
