package com.icbc.sd.labor.photos;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.base.BaseActivity;

/**
 * 已选照片预览：左右滑动查看，标题显示 当前/总数
 */
public class PhotoPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private String[] photos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_preview);
		photos = getIntent().getStringArrayExtra("photos");
		ViewPager pager = (ViewPager) findViewById(R.id.photo_preview_pager);
		pager.setAdapter(new PhotoPagerAdapter(photos));
		pager.addOnPageChangeListener(this);
		onPageSelected(0);
	}

	@Override
	public void onPageSelected(int position) {
		aQuery.id(R.id.navbar_title).text((position + 1) + "/" + photos.length);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
