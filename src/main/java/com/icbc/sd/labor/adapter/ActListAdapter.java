/*
 * Binds a list of Act entries to ListView rows. Each row shows the title, the date range, the
 * address, the enrolment and read counts, and a poster loaded with Glide. Rows are inflated once
 * and then reused through convertView. The adapter holds the caller's list by reference, so the
 * caller must call notifyDataSetChanged after changing it.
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
import com.icbc.sd.labor.beans.UserActMainDataHolder.Act;
import com.icbc.sd.labor.utils.DisplayUtils;

import java.util.List;

/**
 * 活动列表：海报、标题、时间、地点、报名与阅读人数
 */
public class ActListAdapter extends BaseAdapter {

	private BaseActivity activity;
	private List<Act> acts;
	private LayoutInflater inflater;

	public ActListAdapter(BaseActivity activity, List<Act> acts) {
		this.activity = activity;
		this.acts = acts;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return acts.size();
	}

	@Override
	public Object getItem(int position) {
		return acts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move with the data when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row has all of its fields overwritten below, so no text from an earlier item
		// survives.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_act_single, parent, false);
		}
		Act act = acts.get(position);
		((TextView) convertView.findViewById(R.id.item_act_title)).setText(act.acTitle);
		((TextView) convertView.findViewById(R.id.item_act_begin_time)).setText(act.acBeginDate + " ~ " + act.acEndDate);
		((TextView) convertView.findViewById(R.id.item_act_location)).setText(act.acAddr);
		((TextView) convertView.findViewById(R.id.item_act_people_count)).setText("报名 " + act.enrollNum);
		((TextView) convertView.findViewById(R.id.item_act_click_count)).setText("阅读 " + act.readNum);
		ImageView image = (ImageView) convertView.findViewById(R.id.item_act_image);
		// The image key joins path, md5 and type with slashes, so p, m and jpg give p/m/jpg, and
		// the key is passed to DisplayUtils.getImageUrl. Glide.with(activity) ties the load to the
		// activity's lifecycle, and the default poster shows until the image arrives.
		Glide.with(activity).load(DisplayUtils.getImageUrl(act.path + "/" + act.md5 + "/" + act.type))
				.placeholder(R.drawable.act_default_poster).into(image);
		return convertView;
	}
}
