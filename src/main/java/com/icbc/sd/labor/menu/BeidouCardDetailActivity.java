/*
 * Fills the card detail view from intent extras alone, with no request: name with a sex icon, card
 * number, a fixed status text and the avatar loaded by Glide.
 */
package com.icbc.sd.labor.menu;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.utils.DisplayUtils;

/**
 * 北斗卡详情：头像、昵称与性别、卡号、状态（extras sex, icon, name, navCardNo, cardStatus）
 */
public class BeidouCardDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beidou_card_detail);
		aQuery.id(R.id.navbar_title).text("北斗卡详情");
		TextView name = (TextView) findViewById(R.id.beidou_detail_name);
		name.setText(getIntent().getStringExtra("name"));
		// Only sex "1" gets the boy icon; any other value, including a missing extra, shows the
		// girl icon.
		name.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				"1".equals(getIntent().getStringExtra("sex")) ? R.drawable.sex_boy : R.drawable.sex_girl, 0);
		aQuery.id(R.id.beidou_detail_card_no).text(getIntent().getStringExtra("navCardNo"));
		// Only active cards are opened here; the main list blocks 2 (waiting) and 3 (refused).
		aQuery.id(R.id.beidou_detail_status).text("已激活");
		// The placeholder shows while the avatar loads or if it cannot be loaded.
		Glide.with(this).load(DisplayUtils.getImageUrl(getIntent().getStringExtra("icon")))
				.placeholder(R.drawable.beidou_baby_default).into((ImageView) findViewById(R.id.beidou_detail_icon));
	}
}
