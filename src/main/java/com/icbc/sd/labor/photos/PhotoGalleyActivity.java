package com.icbc.sd.labor.photos;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.PhotoPagerAdapter;
import com.icbc.sd.labor.base.BaseActivity;

import java.util.ArrayList;

/**
 * 图片浏览：images 为图片地址（或本地路径），从第 pos 张开始，可循环滑动
 */
public class PhotoGalleyActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private ArrayList<String> images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_galley);
		images = getIntent().getStringArrayListExtra("images");
		int pos = getIntent().getIntExtra("pos", 0);
		ViewPager pager = (ViewPager) findViewById(R.id.photo_galley_pager);
		pager.setAdapter(new PhotoPagerAdapter(images));
		pager.addOnPageChangeListener(this);
		pager.setCurrentItem(Math.max(pos, 0));
		onPageSelected(Math.max(pos, 0));
	}

	@Override
	public void onPageSelected(int position) {
		aQuery.id(R.id.navbar_title).text((position % images.size() + 1) + "/" + images.size());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
