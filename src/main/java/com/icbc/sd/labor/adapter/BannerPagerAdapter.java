package com.icbc.sd.labor.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.f_2;
import com.bumptech.glide.h_2;
import com.icbc.sd.labor.base.BaseActivity;

import java.util.List;

/**
 * Banner pages, one for each drawable resource id in images.
 */
public class BannerPagerAdapter extends android.support.v4.view.bt
{
	private List<Integer> images;
	private h_2 glideRequests;
	private BaseActivity activity;

	public BannerPagerAdapter(BaseActivity activity, List<Integer> images)
	{
		this.images = images;
		this.activity = activity;
		glideRequests = f_2.a(activity);
	}

	// -2: every page is treated as changed and rebuilt
	@Override
	public int a(Object object)
	{
		return -2;
	}

	@Override
	public int b()
	{
		return images.size();
	}

	@Override
	public boolean a(View view, Object object)
	{
		// The object stored for each page is its ImageView itself, so a page matches only that
		// same view.
		return view == object;
	}

	@Override
	public Object a(View collection, int position)
	{
		ImageView imageView = new ImageView(activity);
		// FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT));
		glideRequests.a(images.get(position))
		.a(imageView);
		((ViewPager) collection).addView(imageView);
		return imageView;
	}

	@Override
	public void a(ViewGroup arg0, int arg1, Object arg2)
	{
	}
}
