/*
 * Feeds a ViewPager with one ImageView per drawable resource id in images, loaded through a Glide
 * RequestManager. Each page object is the ImageView itself, which is why isViewFromObject compares
 * by identity.
 */
package com.icbc.sd.labor.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.icbc.sd.labor.base.BaseActivity;

import java.util.List;

public class BannerPagerAdapter extends android.support.v4.view.PagerAdapter
{
	private List<Integer> images;
	private RequestManager glideRequests;
	private BaseActivity activity;

	public BannerPagerAdapter(BaseActivity activity, List<Integer> images)
	{
		this.images = images;
		this.activity = activity;
		// Created from the activity, so Glide ties these requests to that activity's lifecycle.
		glideRequests = Glide.with(activity);
	}

	// POSITION_NONE: every page is treated as changed and rebuilt
	@Override
	public int getItemPosition(Object object)
	{
		return POSITION_NONE;
	}

	@Override
	public int getCount()
	{
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public Object instantiateItem(View collection, int position)
	{
		ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// The page fills the pager's width, and FIT_XY stretches the image to the view bounds
		// without keeping its aspect ratio.
		imageView.setLayoutParams(new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT));
		// The collection must be the ViewPager, since it is cast to add the page to it.
		glideRequests.load(images.get(position))
		.into(imageView);
		((ViewPager) collection).addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup arg0, int arg1, Object arg2)
	{
	}
}
