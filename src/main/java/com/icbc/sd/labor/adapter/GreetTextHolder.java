/*
 * Holds the TextView of GreetAdapter's like-count cell, looked up by id
 * item_article_greet_user_icon in the inflated item_article_greet_text layout.
 */
package com.icbc.sd.labor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.icbc.sd.labor.R;

class GreetTextHolder extends RecyclerView.ViewHolder
{
	public TextView text;
	public GreetTextHolder(View itemView)
	{
		super(itemView);
		text = (TextView)itemView.findViewById(R.id.item_article_greet_user_icon);
	}
}
