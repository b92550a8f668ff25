/*
 * Shows a bottom sheet of six poster templates in a three-column grid, with this adapter as the
 * grid's data source. A template tap goes to the callback with its position, while the footer's
 * two buttons share one click listener supplied by the caller, which must tell them apart by view
 * id. show builds and displays the dialog, and dismiss only has something to close after show has
 * run.
 */
package com.icbc.sd.labor.view;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.listener.OnItemClickCallback;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

/**
 * 活动海报选择弹出层：六个模板（与活动标签同序），底部为相册/拍照上传（upload_album_btn）与取消（close_btn）
 */
public class ItemAdapter extends BaseAdapter {

	private static final String[] NAMES = {"公益", "会议", "沙龙", "户外", "聚会", "其他"};
	/**
	 * Must keep the same length and order as NAMES, since getView reads both arrays at the same
	 * position; each path is relative to the app's assets folder.
	 */
	private static final String[] PATHS = {"act/act_welfare.jpg", "act/act_meeting.jpg", "act/act_salon.jpg", "act/act_outdoor.jpg", "act/act_party.jpg", "act/act_others.jpg"};

	private BaseActivity activity;
	private View.OnClickListener clickListener;
	private OnItemClickCallback callback;
	/**
	 * Null until show runs; each call to show replaces it with a newly created dialog.
	 */
	private DialogPlus dialog;

	public ItemAdapter(BaseActivity activity, View.OnClickListener clickListener, OnItemClickCallback callback) {
		this.activity = activity;
		this.clickListener = clickListener;
		this.callback = callback;
	}

	public void show() {
		dialog = DialogPlus.newDialog(activity)
				.setContentHolder(new GridHolder(3))
				.setAdapter(this)
				.setFooter(R.layout.view_act_poster_footer)
				.setGravity(Gravity.BOTTOM)
				.setCancelable(true)
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
						// position is the template index from 0 to 5, matching NAMES and PATHS.
						callback.onPosterTemplateSelected(view, position);
					}
				})
				.create();
		// The footer buttons are looked up on the created dialog, so they are wired before it is
		// shown.
		dialog.getFooterView().findViewById(R.id.upload_album_btn).setOnClickListener(clickListener);
		dialog.getFooterView().findViewById(R.id.close_btn).setOnClickListener(clickListener);
		dialog.show();
	}

	public void dismiss() {
		// Guards against dismiss being called before any show.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public int getCount() {
		return NAMES.length;
	}

	@Override
	public Object getItem(int position) {
		return NAMES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, and its name and image are set again every time, so it never
		// keeps an earlier template.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_act_poster_template, parent, false);
		}
		((TextView) convertView.findViewById(R.id.item_poster_name)).setText(NAMES[position]);
		Glide.with(activity).load("file:///android_asset/" + PATHS[position])
				.into((ImageView) convertView.findViewById(R.id.item_poster_image));
		return convertView;
	}
}
