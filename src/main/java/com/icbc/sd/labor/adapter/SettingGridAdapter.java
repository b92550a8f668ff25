/*
 * Binds setting entries to rows whose layout depends on the entry type. Icon rows use a holder
 * with icon, tips and title, and points rows use a holder with title and points. getView first
 * inflates a new row and its holder or takes the holder from a reused row, then fills the row by
 * type. The view-type count and getItemViewType must agree, so that a recycled row always comes
 * back with the matching holder class. The points text is read from AppSession, not from the
 * entry.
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

/**
 * Settings list where the entry type is used directly as the view type. Types 0 and 2 are icon
 * rows, and 1 and 3 are points rows, each with its own layout.
 */
public class SettingGridAdapter extends BaseAdapter {

    private List<SettingItemEntry> items;
    private BaseActivity activity;
    private LayoutInflater inflater;

    public SettingGridAdapter(BaseActivity activity, List<SettingItemEntry> items) {
        this.items = items;
        this.activity = activity;
        // The activity's own inflater is used, so rows are inflated with the activity's context.
        inflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Entry types must stay within 0 to 3, because ListView's recycler indexes its scrap lists
        // by this value.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The type value doubles as the recycler's view type. If it were outside 0 to 3, no case
        // below would match and a new row would be returned as null.
        return items.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Exactly one of the two holders is set on each call, chosen by type.
        SettingGridViewHolder mHolder = null;
        SettingGridPointsViewHolder pointHolder = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = inflater.inflate(R.layout.item_setting, null);
                    mHolder = new SettingGridViewHolder();
                    mHolder.icon = (ImageView) convertView.findViewById(R.id.item_setting_icon);
                    mHolder.tips = (TextView) convertView.findViewById(R.id.item_setting_tips);
                    mHolder.title = (TextView) convertView.findViewById(R.id.item_setting_title);
                    // The holder is stored as the row's tag so that a reused row does not repeat
                    // the findViewById calls.
                    convertView.setTag(mHolder);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.item_setting_points, null);
                    pointHolder = new SettingGridPointsViewHolder();
                    pointHolder.point = (TextView) convertView.findViewById(R.id.item_setting_point);
                    pointHolder.title = (TextView) convertView.findViewById(R.id.item_setting_title);
                    convertView.setTag(pointHolder);
                    break;
                case 2:
                    // This layout differs from type 0's but uses the same view ids, so the same
                    // holder class fits.
                    convertView = inflater.inflate(R.layout.item_labor_setting, null);
                    mHolder = new SettingGridViewHolder();
                    mHolder.icon = (ImageView) convertView.findViewById(R.id.item_setting_icon);
                    mHolder.tips = (TextView) convertView.findViewById(R.id.item_setting_tips);
                    mHolder.title = (TextView) convertView.findViewById(R.id.item_setting_title);
                    convertView.setTag(mHolder);
                    break;
                case 3:
                    // Type 3 likewise shares type 1's ids, so both fill a
                    // SettingGridPointsViewHolder.
                    convertView = inflater.inflate(R.layout.item_setting_labor_points, null);
                    pointHolder = new SettingGridPointsViewHolder();
                    pointHolder.point = (TextView) convertView.findViewById(R.id.item_setting_point);
                    pointHolder.title = (TextView) convertView.findViewById(R.id.item_setting_title);
                    convertView.setTag(pointHolder);
                    break;
            }
        } else {
            // The recycled view has the same type, so the tag cast matches the holder class.
            switch (type) {
                case 0:
                case 2:
                    // Types 0 and 2 share a holder class, so the cast holds for a row inflated
                    // from either layout.
                    mHolder = (SettingGridViewHolder) convertView.getTag();
                    break;
                case 1:
                case 3:
                    pointHolder = (SettingGridPointsViewHolder) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case 0:
            case 2:
                // An icon of 0 blanks the row but keeps its space. The old text is left in place
                // underneath, hidden.
                if (items.get(position).getIcon() == 0) {
                    mHolder.icon.setVisibility(View.INVISIBLE);
                    mHolder.tips.setVisibility(View.INVISIBLE);
                    mHolder.title.setVisibility(View.INVISIBLE);
                } else {
                    mHolder.icon.setVisibility(View.VISIBLE);
                    mHolder.tips.setVisibility(View.VISIBLE);
                    mHolder.title.setVisibility(View.VISIBLE);
                    mHolder.tips.setText(items.get(position).getTips());
                    mHolder.title.setText(items.get(position).getTitle());
                    // The icon is a drawable resource id, and 0 is the value the branch above
                    // treats as no icon.
                    mHolder.icon.setImageResource(items.get(position).getIcon());
                }
                break;
            case 1:
            case 3:
                pointHolder.title.setText(items.get(position).getTitle());
                // Points are read from the session at bind time. A changed value shows only after
                // the list rebinds.
                pointHolder.point.setText(AppSession.getInstance().getPoints() + "分");
                break;
        }
        return convertView;
    }

}
