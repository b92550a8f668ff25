/*
 * Lists settings entries, each shown as a title and an icon resource taken from
 * UserSettingItemEntry. Rows are recycled through a UserSettingHolder stored as the row's tag, so
 * the two child views are looked up only when a row is first inflated. getItem returns the entry
 * itself.
 */
package com.icbc.sd.labor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.UserSettingItemEntry;

import java.util.List;

public class UserSettingAdapter extends BaseAdapter
{
	private List<UserSettingItemEntry>settings;
	private LayoutInflater inflater;
	private BaseActivity activity;

	public UserSettingAdapter(BaseActivity activity, List<UserSettingItemEntry> settings)
	{
		this.settings = settings;
		this.activity = activity;
		inflater = activity.getLayoutInflater();
	}

	@Override
	public int getCount()
	{
		return settings.size();
	}

	@Override
	public Object getItem(int position)
	{
		return settings.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		UserSettingHolder holder;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_user_setting, null);
			holder = new UserSettingHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.item_user_setting_icon);
			holder.title = (TextView) convertView.findViewById(R.id.item_user_setting_title);
			convertView.setTag(holder);
		}
		else
		{
			holder = (UserSettingHolder) convertView.getTag();
		}

		// Both views are set on every bind, so a recycled row shows nothing left over from its
		// previous entry.
		holder.title.setText(settings.get(position).getTitle());
		// getIcon is passed straight in as a drawable resource id.
		holder.icon.setImageResource(settings.get(position).getIcon());

		return convertView;
	}
}
