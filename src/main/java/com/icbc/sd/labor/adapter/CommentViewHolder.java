/*
 * Caches one comment row's child views so CommentAdapter skips the findViewById lookups on
 * recycled rows.
 */
package com.icbc.sd.labor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CommentViewHolder
{
	TextView date,nick,content;
	ImageView icon;
}
