/*
 * Lists stories with title, community, time and view text, author, avatar and a rounded cover
 * image. Rows reuse a StoryViewHolder kept in the row tag, unless that holder's needsRebuild flag
 * asks for a fresh row. The delete and edit buttons carry the row position as their tag and share
 * one StoryClickListener. That listener forwards taps to the StoryActionListener set through
 * setListener. The cover path is also stored on the image view under a tag keyed by the view's id,
 * so rebinding a row that already shows that cover skips the reload.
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
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.ArticalEntry;
import com.icbc.sd.labor.glide.transforms.RoundedCornersTransformation;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.StringUtils;

import java.util.List;

public class StoryAdapter extends BaseAdapter
{
	private Context context;
	private List<ArticalEntry> stories;
	private LayoutInflater inflater;
	private RoundedCornersTransformation glideTransform;
	private View.OnClickListener clickListener = new StoryClickListener(this);
	/**
	 * Package-visible so StoryClickListener can read it. It stays null until setListener is
	 * called, and until then button taps do nothing.
	 */
	StoryActionListener listener;

	public StoryAdapter(BaseActivity activity, List<ArticalEntry> stories)
	{
		this.context = activity;
		this.stories = stories;
		inflater = LayoutInflater.from(activity);
		// One transformation instance is shared by every cover load of this adapter.
		glideTransform = new RoundedCornersTransformation(activity);
	}

	public void setListener(StoryActionListener listener)
	{
		this.listener = listener;
	}

	@Override
	public int getCount()
	{
		return stories.size();
	}

	@Override
	public Object getItem(int position)
	{
		return stories.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		StoryViewHolder holder;
		if (convertView == null)
		{
			holder = new StoryViewHolder();
			convertView = inflater.inflate(R.layout.item_story, null);
			holder.delete = (TextView) convertView.findViewById(R.id.item_square_del);
			holder.edit = (TextView) convertView.findViewById(R.id.item_square_edit);
			holder.time = (TextView) convertView.findViewById(R.id.item_square_time);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_square_icon);
			holder.title = (TextView) convertView.findViewById(R.id.item_square_title);
			holder.user = (TextView) convertView.findViewById(R.id.item_square_user);
			holder.community = (TextView) convertView.findViewById(R.id.item_square_community);
			holder.image = (ImageView) convertView.findViewById(R.id.item_square_image);
			convertView.setTag(holder);
		}
		else if (((StoryViewHolder) convertView.getTag()).needsRebuild)
		{
			holder = new StoryViewHolder();
			convertView = inflater.inflate(R.layout.item_story, null);
			holder.delete = (TextView) convertView.findViewById(R.id.item_square_del);
			holder.edit = (TextView) convertView.findViewById(R.id.item_square_edit);
			holder.time = (TextView) convertView.findViewById(R.id.item_square_time);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_square_icon);
			holder.title = (TextView) convertView.findViewById(R.id.item_square_title);
			holder.user = (TextView) convertView.findViewById(R.id.item_square_user);
			holder.community = (TextView) convertView.findViewById(R.id.item_square_community);
			holder.image = (ImageView) convertView.findViewById(R.id.item_square_image);
			convertView.setTag(holder);
		}
		else
		{
			holder = (StoryViewHolder) convertView.getTag();
		}

		ArticalEntry entry = stories.get(position);
		holder.title.setText(entry.getTitle());
		holder.community.setText(entry.getCommunityName());
		holder.time.setText(entry.getDataTimeAndViewCount());
		holder.user.setText("by  " + entry.getAuthorName());

		// Positions are reset on every bind, because a recycled row's buttons still carry the
		// position of the row they showed before.
		holder.delete.setTag(position);
		holder.edit.setTag(position);
		holder.delete.setOnClickListener(clickListener);
		holder.edit.setOnClickListener(clickListener);

		// This path has equals called on it below, so a story needs a non-null cover path.
		String image = entry.getCoverImage();

		// only reload the cover when the view does not already show this image
		if (!image.equals(holder.image.getTag(holder.image.getId())))
		{
			Glide.with(context)
				.load(DisplayUtils.getImageUrl(image))
				.transform(glideTransform)
				.into(holder.image);
		}

		// A blank author icon falls back to the bundled default avatar. Loading on every bind
		// replaces whatever the recycled row showed before.
		if(StringUtils.isNotBlank(entry.getAuthorIco()))
		{
			Glide.with(context).load(DisplayUtils.getImageUrl(entry.getAuthorIco())).into(holder.icon);
		}
		else
		{
			Glide.with(context)
				.load(R.drawable.user_icon_kawaii)
				.into(holder.icon);
		}

		// Stored after the load starts, so the next bind of this view with the same path skips the
		// request. Keying the tag by the view's id leaves the view's plain tag untouched.
		holder.image.setTag(holder.image.getId(), entry.getCoverImage());

		return convertView;
	}
}
