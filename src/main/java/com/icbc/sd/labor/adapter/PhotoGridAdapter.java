/*
 * Shows a caller-owned list of ready-made views in a grid. Each view is returned as it is and
 * convertView is ignored, so nothing is recycled. The caller changes the list and must notify the
 * adapter afterwards.
 */
package com.icbc.sd.labor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.icbc.sd.labor.base.BaseActivity;

import java.util.List;

/**
 * 待发布照片的九宫格：直接显示 PhotoUploadManager 维护的视图（照片与添加按钮）
 */
public class PhotoGridAdapter extends BaseAdapter {
	private List<View> views;

	public PhotoGridAdapter(BaseActivity activity, List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object getItem(int position) {
		return views.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A view object should appear only once in the list, because a view can have only one
		// parent.
		return views.get(position);
	}
}
