/*
 * Lists comments with date, nickname, text and an avatar loaded by Glide. It uses the view-holder
 * pattern. A row is inflated only when convertView is null, and its four child views are cached in
 * a CommentViewHolder stored as the row's tag. Recycled rows reuse that holder and only rebind the
 * text and image.
 */
package com.icbc.sd.labor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.beans.Comment;
import com.icbc.sd.labor.utils.DisplayUtils;

import java.util.List;

public class CommentAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private List<Comment> comments;
	private Context context;
	public CommentAdapter(Context context,List<Comment> comments)
	{
		this.context = context;
		this.comments = comments;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return comments.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CommentViewHolder holder;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_comment_more, null);
			holder = new CommentViewHolder();
			holder.date = (TextView) convertView.findViewById(R.id.item_comment_date);
			holder.nick = (TextView) convertView.findViewById(R.id.item_comment_nick);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_comment_icon);
			holder.content = (TextView) convertView.findViewById(R.id.item_comment_content);
			convertView.setTag(holder);
		}
		else
		{
			// A recycled row still carries the holder set as its tag when it was first inflated.
			holder = (CommentViewHolder) convertView.getTag();
		}
		Comment comment = comments.get(position);
		holder.date.setText(comment.getDate());
		holder.nick.setText(comment.getNick());
		holder.content.setText(comment.getContent());

		String iconUrl = DisplayUtils.getImageUrl(comment.getIcon());

		// Loaded on every bind, recycled rows included, so Glide replaces any earlier request on
		// this ImageView. The placeholder shows until the avatar arrives.
		Glide.with(context).load(iconUrl)
			.placeholder(R.drawable.user_icon_kawaii)
			.into(holder.icon);

		return convertView;
	}
}
