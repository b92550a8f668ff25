/*
 * Shows one row per activity type, and each row holds a title and a nested ListView of that type's
 * activities. The row position is stored as a tag on both the title and the nested list. The two
 * shared listeners, ActTypeClickListener and ActItemClickListener, read it back and look up the
 * type in the package-visible types list. Each getView call inflates a fresh row; convertView is
 * not reused.
 */
package com.icbc.sd.labor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.UserActMainDataHolder;

import java.util.List;

public class ActTypeAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	/**
	 * Package-visible, together with types, so the two listeners in this package can reach them.
	 */
	BaseActivity activity;
	List<UserActMainDataHolder.Data> types;
	private View.OnClickListener clickListener = new ActTypeClickListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new ActItemClickListener(this);

	public ActTypeAdapter(BaseActivity activity, List<UserActMainDataHolder.Data> types)
	{
		this.types = types;
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount()
	{
		return types.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View typeView = inflater.inflate(R.layout.item_act_list, null);

		TextView actListTitle = (TextView)typeView.findViewById(R.id.item_act_list_title);
		ListView actListView = (ListView)typeView.findViewById(R.id.item_act_list);
		actListTitle.setTag(position);
		actListTitle.setOnClickListener(clickListener);
		actListTitle.setText(types.get(position).type.value);
		actListView.setTag(position);
		actListView.setOnItemClickListener(itemClickListener);
		// A new ActListAdapter is built each time a row is shown, because the row itself is new
		// each time.
		ActListAdapter actAdapter = new ActListAdapter(activity,types.get(position).acts);
		actListView.setAdapter(actAdapter);

		return typeView;
	}
}
