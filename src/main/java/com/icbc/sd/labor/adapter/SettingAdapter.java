/*
 * Builds the settings list from entries whose type picks one of four row layouts: types 0 and 2
 * are icon, tips and title rows held by SettingViewHolder, and types 1 and 3 are points rows held
 * by SettingPointsViewHolder. getView inflates a new row and caches its holder, recovers the
 * holder from the tag when a row is reused, and then binds by type. Points rows show the current
 * score from AppSession. getViewTypeCount returns 4, so each entry type must be 0 to 3 for the
 * list view to recycle rows correctly.
 */
package com.icbc.sd.labor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.SettingItemEntry;

import java.util.List;

public class SettingAdapter extends BaseAdapter {
	
	private BaseActivity activity;

	private LayoutInflater inflater;

	private List<SettingItemEntry> settingItems;
	
	public SettingAdapter(BaseActivity activity,List<SettingItemEntry> settingItems) {
		this.settingItems = settingItems;
		this.activity =  activity;
		inflater = activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return settingItems.size();
	}

	@Override
	public Object getItem(int arg0) {
		return settingItems.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// The entry type doubles as the view type, so the list view only hands back a convertView
		// inflated for the same type, which keeps the holder casts below matched to their layouts.
		return settingItems.get(position).getType();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Only one of the two holders is set on each call, chosen by the type.
		SettingViewHolder holder = null;
		
		SettingPointsViewHolder pointHolder = null;
		
		int type = getItemViewType(position);
		
		if (convertView == null) {
			switch (type) {
			case 0:
				convertView = inflater.inflate(R.layout.item_setting, null);
				holder = new SettingViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.item_setting_icon);
				holder.tips = (TextView) convertView.findViewById(R.id.item_setting_tips);
				holder.title = (TextView) convertView.findViewById(R.id.item_setting_title);
				convertView.setTag(holder);
				break;

			case 1:
				convertView = inflater.inflate(R.layout.item_setting_points, null);
				pointHolder = new SettingPointsViewHolder();
				pointHolder.point = (TextView) convertView.findViewById(R.id.item_setting_point);
				pointHolder.title = (TextView) convertView.findViewById(R.id.item_setting_title);
				convertView.setTag(pointHolder);
				break;
				
			case 2:
				convertView = inflater.inflate(R.layout.item_labor_setting, null);
				holder = new SettingViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.item_setting_icon);
				holder.tips = (TextView) convertView.findViewById(R.id.item_setting_tips);
				holder.title = (TextView) convertView.findViewById(R.id.item_setting_title);
				convertView.setTag(holder);
				break;
				
			case 3:
				convertView = inflater.inflate(R.layout.item_setting_labor_points, null);
				pointHolder = new SettingPointsViewHolder();
				// Only this layout's holder gets an icon; for type 1 rows the icon stays null.
				pointHolder.icon = (ImageView) convertView.findViewById(R.id.item_setting_icon);
				pointHolder.point = (TextView) convertView.findViewById(R.id.item_setting_point);
				pointHolder.title = (TextView) convertView.findViewById(R.id.item_setting_title);
				convertView.setTag(pointHolder);
				break;
				
			default:
				break;
			}
			
		} else {
			// Uses the same grouping as above: types 0 and 2 share one holder class, and types 1
			// and 3 share the other.
			switch (type) {
			case 0:
			case 2:
				holder = (SettingViewHolder) convertView.getTag();
				break;
				
			case 1:
			case 3:
				pointHolder = (SettingPointsViewHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}
		
		switch (type) {
		case 0:
		case 2:
			// An icon id of 0 marks a blank row: the three views go INVISIBLE, which keeps the
			// row's height, and no text is bound; otherwise they are made visible again in case
			// the recycled row had been blank.
			if (settingItems.get(position).getIcon()==0) {
				holder.icon.setVisibility(View.INVISIBLE);
				holder.tips.setVisibility(View.INVISIBLE);
				holder.title.setVisibility(View.INVISIBLE);
			} else {
				holder.icon.setVisibility(View.VISIBLE);
				holder.tips.setVisibility(View.VISIBLE);
				holder.title.setVisibility(View.VISIBLE);
				
				holder.tips.setText(settingItems.get(position).getTips());
				holder.title.setText(settingItems.get(position).getTitle());
				holder.icon.setImageResource(settingItems.get(position).getIcon());
			}
			break;
			
		case 1:
		case 3:
			pointHolder.title.setText(settingItems.get(position).getTitle());
			// type 1 rows bind no icon view
			if (pointHolder.icon != null) {
				pointHolder.icon.setImageResource(settingItems.get(position).getIcon());
			}
			// The points are read from the shared AppSession at bind time and followed by the 分
			// unit, so the list has to be redrawn to show a new score.
			pointHolder.point.setText(AppSession.getInstance().getPoints() + "分");
			break;
			
			
		default:
			break;
		}
		
		return convertView;
	}
	
	@Override
	public int getViewTypeCount() {
		return 4;
	}

}
