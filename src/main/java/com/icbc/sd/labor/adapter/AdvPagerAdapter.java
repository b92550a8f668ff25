/*
 * Shows the advert list from the AdvManager singleton as ViewPager pages, with one full-size
 * ImageView per advert. instantiateItem picks the image source from the advert's title and
 * picture-path type and loads it through a Glide RequestManager bound to the activity. It attaches
 * an AdvClickListener unless the URL type is "0". notifyDataSetChanged re-reads the list from
 * AdvManager before letting the pager refresh.
 */
package com.icbc.sd.labor.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.AdvBean;
import com.icbc.sd.labor.utils.AdvManager;

import java.util.List;

public class AdvPagerAdapter extends PagerAdapter
{
	private RequestManager requestManager;

	List<AdvBean> advList;

	BaseActivity activity;

	private ViewPager viewPager;

	public AdvPagerAdapter(BaseActivity activity, ViewPager viewPager)
	{
		super();
		this.viewPager = viewPager;
		this.activity = activity;
		requestManager = Glide.with(activity);
		advList = AdvManager.getInstance().getAdvList();
		// The offscreen limit equals the number of adverts, so every page that has been built
		// stays alive and swiping back does not reload its image.
		this.viewPager.setOffscreenPageLimit(advList.size());
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}

	@Override
	public int getCount()
	{
		return advList.size();
	}

	@Override
	public Object instantiateItem(View container, final int position)
	{
		ImageView image = new ImageView(activity);
		image.setScaleType(ScaleType.FIT_XY);
		image.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		AdvBean adv = advList.get(position);
		// An advert titled "default" always shows the bundled adv drawable, whatever its picture
		// path.
		if ("default".equals(adv.getADV_TITLE()))
		{
			requestManager.load(R.drawable.adv).into(image);
		} else
		{
			// Path type "0" is appended to a fixed base address and path type "1" is used as a
			// complete URL. Any other type falls back to the bundled drawable.
			if ("0".equals(adv.getADV_PICPATH_TYPE()))
			{
				requestManager.load("https://www.labor-portal.example/portal/ehomeApp" + adv.getADV_PICPATH()).into(image);
			} else if ("1".equals(adv.getADV_PICPATH_TYPE()))
			{
				requestManager.load(adv.getADV_PICPATH()).into(image);
			} else
			{
				requestManager.load(R.drawable.adv).into(image);
			}
		}

		if (!"0".equals(adv.getADV_URL_TYPE()))
		{
			image.setOnClickListener(new AdvClickListener(this, position));
		}
		((ViewPager) container).addView(image);
		return image;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	// Forces every page to be rebuilt when the data set changes
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public void notifyDataSetChanged() {
		// The list is re-read before super.notifyDataSetChanged, so getCount returns the new size
		// while the pager updates.
		advList = AdvManager.getInstance().getAdvList();
		super.notifyDataSetChanged();
		this.viewPager.setOffscreenPageLimit(advList.size());
	}

}
