/*
 * Shows past search strings, one per row, reusing recycled rows through a SearchViewHolder tag; a
 * null list yields no rows.
 */
package com.icbc.sd.labor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.icbc.sd.labor.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	private List<String> items;

	public SearchHistoryAdapter(Context context, List<String> items) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchViewHolder holder;
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.item_labor_search, null);
			holder = new SearchViewHolder();
			// The whole inflated item_labor_search view is cast to TextView, so that layout's root
			// must be a TextView.
			holder.text = (TextView) view;
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (SearchViewHolder) convertView.getTag();
		}
		// The text is set on every call, so a recycled row shows the string at its new position.
		holder.text.setText(items.get(position));
		return view;
	}

}
