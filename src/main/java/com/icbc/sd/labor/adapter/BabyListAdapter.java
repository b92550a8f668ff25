/*
 * Binds card-holder entries to list rows. Each row shows a name with a gender icon drawn to its
 * right, a card number, a status string and an avatar loaded with Glide. Reused rows are rebound
 * in full, and the list is held by reference.
 */
package com.icbc.sd.labor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.BeidouBaby;
import com.icbc.sd.labor.utils.DisplayUtils;

import java.util.List;

/**
 * 北斗卡宝贝列表：头像、昵称、性别、卡号、状态
 */
public class BabyListAdapter extends BaseAdapter {

	private BaseActivity activity;
	private List<BeidouBaby> babies;

	public BabyListAdapter(BaseActivity activity, List<BeidouBaby> babies) {
		this.activity = activity;
		this.babies = babies;
	}

	@Override
	public int getCount() {
		return babies.size();
	}

	@Override
	public Object getItem(int position) {
		return babies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new inflater is taken from the activity only when a row has to be created, because
			// reused rows skip inflation.
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_beidou_baby, parent, false);
		}
		BeidouBaby baby = babies.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.item_beidou_baby_name);
		name.setText(baby.title);
		// "1" 为男孩，其余为女孩
		name.setCompoundDrawablesWithIntrinsicBounds(0, 0, "1".equals(baby.sex) ? R.drawable.sex_boy : R.drawable.sex_girl, 0);
		((TextView) convertView.findViewById(R.id.item_beidou_baby_card_no)).setText(baby.cardNo);
		((TextView) convertView.findViewById(R.id.item_beidou_baby_status)).setText(baby.status);
		// The default avatar shows until the image loads, and it also stays in place if the load
		// fails.
		Glide.with(activity).load(DisplayUtils.getImageUrl(baby.icon)).placeholder(R.drawable.beidou_baby_default)
				.into((ImageView) convertView.findViewById(R.id.item_beidou_baby_icon));
		return convertView;
	}
}
