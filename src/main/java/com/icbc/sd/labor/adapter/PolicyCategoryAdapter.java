/*
 * Binds policy entries to rows of title and date, ignoring each entry's type. getView inflates
 * item_labor_policy_category_title only for a new row, stores the title and date views in a
 * PolicyCategoryViewHolder tag, and rebinds them from the entry at each position.
 */
package com.icbc.sd.labor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.beans.LaborMuiltyPolicyEntry;

import java.util.List;

/**
 * 政策大厅政策分类视图包装器
 * 
 * @ClassName: PolicyCategoryAdapter
 * @Description: 政策大厅政策分类视图包装器
 * 
 */
public class PolicyCategoryAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	private List<LaborMuiltyPolicyEntry> entries;

	public PolicyCategoryAdapter(Context context,
			List<LaborMuiltyPolicyEntry> entries) {
		this.context = context;
		this.entries = entries;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// There is no null check here, so the list must be non-null before the list view asks for
		// a count.
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		PolicyCategoryViewHolder holder;
		if (view == null) {
			holder = new PolicyCategoryViewHolder();
			view = inflater.inflate(R.layout.item_labor_policy_category_title,
					null);
			holder.title = (TextView) view
					.findViewById(R.id.item_labor_policy_title);
			holder.date = (TextView) view
					.findViewById(R.id.item_labor_policy_date);
			view.setTag(holder);
		} else {
			holder = (PolicyCategoryViewHolder) view.getTag();
		}
		// The entry is fetched once, and both texts are rebound, overwriting whatever a recycled
		// row showed.
		LaborMuiltyPolicyEntry entry = entries.get(position);
		holder.title.setText(entry.getTitle());
		holder.date.setText(entry.getDate());
		return view;
	}

}
