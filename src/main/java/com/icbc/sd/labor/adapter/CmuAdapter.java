/*
 * Backs the followed-community list in a popup. Each row shows a name, an address, a marker for
 * the current entry and a delete button. The delete button starts a FavCmuDeleteRequest that is
 * handed this adapter and the row position. selectItem moves the current flag and records the
 * chosen bean on the popup's confirm button. removeItem does not notify, so a caller must follow
 * it with refresh.
 */
package com.icbc.sd.labor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.beans.FavCmuBean;
import com.icbc.sd.labor.request.FavCmuDeleteRequest;

import java.util.List;

/**
 * 切换小区弹窗里关注的小区列表，每行可取消关注
 */
public class CmuAdapter extends BaseAdapter {

	private List<FavCmuBean> list;
	private View popupView;
	private LayoutInflater inflater;

	public CmuAdapter(Context context, View popupView, List<FavCmuBean> list) {
		this.list = list;
		this.popupView = popupView;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_cmu, null);
		}
		FavCmuBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.item_cmu_name)).setText(bean.getCmuName());
		((TextView) convertView.findViewById(R.id.item_cmu_address)).setText(bean.getAddress());
		// INVISIBLE rather than GONE keeps the marker's space, so rows stay aligned whether or not
		// they are current.
		convertView.findViewById(R.id.item_cmu_current).setVisibility(bean.isCurrent() ? View.VISIBLE : View.INVISIBLE);
		// Each bind attaches a new listener that captures this call's position, so a reused row
		// deletes the item it currently shows.
		convertView.findViewById(R.id.item_cmu_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new FavCmuDeleteRequest(CmuAdapter.this, position).execute();
			}
		});
		return convertView;
	}

	/**
	 * 选中一项，并记到弹窗的确认按钮上
	 */
	public void selectItem(int position) {
		// Every flag is cleared first so that exactly one bean ends up current. An out-of-range
		// position throws after the flags have already been cleared.
		for (FavCmuBean bean : list) {
			bean.setIsCurrent(false);
		}
		list.get(position).setIsCurrent(true);
		// The confirm button's tag now holds the chosen bean itself, not its position.
		popupView.findViewById(R.id.pop_select_estate_btn).setTag(list.get(position));
	}

	public void removeItem(int position) {
		// Only the backing list changes here, and the ListView keeps its old count until refresh
		// is called.
		list.remove(position);
	}

	public void refresh() {
		notifyDataSetChanged();
	}
}
