/*
 * Binds policies to rows showing a title and a date. getView inflates item_labor_main_policy only
 * for a new row, keeps the two text views in a PolicyViewHolder tag, and rebinds both texts for
 * each position. A null list yields no rows.
 */
package com.icbc.sd.labor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.beans.LaborMainEntry.Policy;

import java.util.List;

public class PolicyAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	private List<Policy> policies;

	public PolicyAdapter(Context context, List<Policy> policies) {
		this.context = context;
		this.policies = policies;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return policies == null ? 0 : policies.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PolicyViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_labor_main_policy,
					null);
			holder = new PolicyViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.item_labor_main_policy_title);
			holder.date = (TextView) convertView
					.findViewById(R.id.item_labor_main_policy_date);
			convertView.setTag(holder);
		} else {
			holder = (PolicyViewHolder) convertView.getTag();
		}
		// Both texts are set on every call because the row may have been recycled from another
		// policy.
		holder.title.setText(policies.get(position).getTitle());
		holder.date.setText(policies.get(position).getDate());
		return convertView;
	}

}
