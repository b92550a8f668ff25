/*
 * Shows a flat list of policy entries as three kinds of row, chosen by each entry's type: 0 for
 * section titles, 1 for items with title and date, 2 for blank separators, with any unknown type
 * shown as a section title. getView asks getItemViewType for the kind, builds the matching layout
 * through createItemView for a new row, and binds it through bindItem on every call. Only section
 * titles are clickable: their title view carries the row position as a tag and uses the adapter
 * itself as its click listener, and onClick reports that position to the OnPolicyClickListener.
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
 * 政策大厅政策分类列表适配器
 * 
 * @ClassName: MultiPolicyAdapter
 * @Description: 政策大厅政策分类列表适配器
 * 
 */
public class MultiPolicyAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;

	private LayoutInflater inflater;

	private List<LaborMuiltyPolicyEntry> entries;

	private OnPolicyClickListener listener;
	
	/**
	 * Fills only the holder fields the chosen layout has: type 0 sets title, type 1 sets title and
	 * date, and type 2 sets neither; an unmatched type returns null.
	 */
	private View createItemView(MultiPolicyViewHolder holder, int type) {
		View itemView = null;
		switch (type) {
		// 一级标题
		case 0:
			itemView = inflater.inflate(R.layout.item_labor_policy_type_title,
					null);
			holder.title = (TextView) itemView
					.findViewById(R.id.item_labor_policy_type_title);
			// Set once, when the view is created; the position tag is refreshed at each bind, so a
			// recycled title view reports its current row.
			holder.title.setOnClickListener(this);
			break;
		// 新闻标题
		case 1:
			itemView = inflater.inflate(R.layout.item_labor_policy_item_title,
					null);
			holder.date = (TextView) itemView
					.findViewById(R.id.item_labor_policy_date);
			holder.title = (TextView) itemView
					.findViewById(R.id.item_labor_policy_title);
			break;
		// 分割线
		case 2:
			itemView = inflater.inflate(R.layout.item_labor_policy_item_blank,
					null);
			break;
		default:
			break;
		}
		return itemView;
	}
	
	private void bindTitleAndDate(MultiPolicyViewHolder holder,LaborMuiltyPolicyEntry entry){
		holder.title.setText(entry.getTitle());
		holder.date.setText(entry.getDate());
	}
	
	private void bindItem(MultiPolicyViewHolder holder,LaborMuiltyPolicyEntry entry, int position) {
		// Separator rows bind nothing because their holder has no views; any other type is laid out,
		// and so bound, as a section title.
		switch (entry.getType()) {
		case 0:
		default:
			bindTaggedTitle(holder, entry, position);
			break;
		case 1:
			bindTitleAndDate(holder,entry);
			break;
		case 2:
			break;
		}
	}
	
	private void bindTaggedTitle(MultiPolicyViewHolder holder,LaborMuiltyPolicyEntry entry,int position) {
		// Must be updated on every bind because the view may have been recycled from another
		// position.
		holder.title.setTag(position);
		holder.title.setText(entry.getTitle());
	}

	public MultiPolicyAdapter(Context context,
			List<LaborMuiltyPolicyEntry> entries) {
		this.context = context;
		this.entries = entries;
		inflater = LayoutInflater.from(context);
	}
	
	public void setOnPolicyClickListener(OnPolicyClickListener listener){
		this.listener = listener;
	}

	@Override
	public int getCount() {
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
	public int getItemViewType(int position) {
		int type;
		switch (entries.get(position).getType()) {
		case 0:
			type = 0;
			break;
		case 1:
			type = 1;
			break;
		case 2:
			type = 2;
			break;
		default:
			type = 0;
			break;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		int type = getItemViewType(position);
		MultiPolicyViewHolder holder;
		if (view == null) {
			holder = new MultiPolicyViewHolder();
			view = createItemView(holder,type);
			view.setTag(holder);
		} else {
			holder = (MultiPolicyViewHolder) view.getTag();
		}
		bindItem(holder,entries.get(position),position);
		return view;
	}

	@Override
	public void onClick(View v) {
		// The tag is the list position set by bindTaggedTitle; with no listener, the click is
		// ignored.
		int position = (Integer) v.getTag();
		if(listener != null){
			listener.onPolicyClick(position);
		}
	}

}
