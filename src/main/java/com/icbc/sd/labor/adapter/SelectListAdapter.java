/*
 * Shows an array of strings one per row, using the platform's simple_list_item_1 layout. The array
 * is held by reference and is not copied.
 */
package com.icbc.sd.labor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 选择对话框的列表，每行一个选项文字
 */
public class SelectListAdapter extends BaseAdapter {

	private String[] items;
	private LayoutInflater inflater;

	public SelectListAdapter(Context context, String[] items) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The platform layout puts its text in android.R.id.text1, which is the view looked up
			// below. Reused rows only have their text replaced.
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
		textView.setText(items[position]);
		return convertView;
	}
}
