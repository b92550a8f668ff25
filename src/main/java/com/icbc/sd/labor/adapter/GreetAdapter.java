/*
 * Shows a row of liker avatars followed by one text cell with the like count. The item count, view
 * type and text format all come from greetCount and the greets list. Every position but the last
 * gets a GreetUserHolder (type 0), and the last gets a GreetTextHolder (type 1).
 */
package com.icbc.sd.labor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.ArticleGreet;
import com.icbc.sd.labor.utils.StringUtils;

import java.util.List;

public class GreetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private LayoutInflater inflater;
	private BaseActivity activity;
	private List<ArticleGreet> greets;
	/**
	 * Public and read on each getItemCount call, so changing it changes the item count on the next
	 * layout.
	 */
	public int greetCount;

	public GreetAdapter(BaseActivity activity,List<ArticleGreet>greets,int greetCount)
	{
		this.greets = greets;
		this.activity = activity;
		this.greetCount = greetCount;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getItemCount()
	{
		// With greetCount up to 8 there is one avatar per greet plus the text cell, so 3 greets
		// give 4 items. Above 8 the count is capped at 8, which is 7 avatars and the text cell.
		return greetCount <= 8 ? greets.size() + 1: 8;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		if (holder instanceof GreetUserHolder)
		{
			GreetUserHolder userHolder = (GreetUserHolder) holder;
			String iconUrl = greets.get(position).url;
			// A blank url falls back to the bundled default avatar.
			if(StringUtils.isBlank(iconUrl))
			{
				Glide.with(activity).load(R.drawable.user_icon_kawaii).into(userHolder.avatar);
			}
			else
			{
				Glide.with(activity).load(iconUrl).into(userHolder.avatar);
			}
		}
		else
		{
			// The plain format is used when greetCount equals the number of avatar cells, for
			// example 3 likes with 3 greets. Otherwise the text starts with "... ", as with 20
			// likes and 7 avatars.
			String textHolderStr = greetCount == getItemCount() - 1 ? " %d人赞过" : "... %d人赞过";
			GreetTextHolder textHolder = (GreetTextHolder)holder;
			textHolder.text.setText(String.format(textHolderStr,greetCount));
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		RecyclerView.ViewHolder holder;
		View view;
		if(viewType == 0)
		{
			view = inflater.inflate(R.layout.item_article_greet_user,parent,false);
			holder = new GreetUserHolder(view);
		}
		else
		{
			view = inflater.inflate(R.layout.item_article_greet_text,parent,false);
			holder = new GreetTextHolder(view);
		}
		return holder;
	}

	// the last item is the text summary, all others show a user icon
	@Override
	public int getItemViewType(int position)
	{
		return position < getItemCount() - 1 ? 0 : 1;
	}
}
