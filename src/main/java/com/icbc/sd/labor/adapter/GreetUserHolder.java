/*
 * Holds the avatar ImageView of one liker cell in GreetAdapter, found by id in the
 * item_article_greet_user layout that onCreateViewHolder inflates.
 */
package com.icbc.sd.labor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.icbc.sd.labor.R;

class GreetUserHolder extends RecyclerView.ViewHolder
{
	public ImageView avatar;
	public GreetUserHolder(View itemView)
	{
		super(itemView);
		avatar = (ImageView)itemView.findViewById(R.id.item_article_greet_user_icon);
	}
}
