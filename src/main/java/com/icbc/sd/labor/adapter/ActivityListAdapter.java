/*
 * Feeds a ListView one row per ActivityEntry. For each row, getView inflates item_act_single only
 * when no recycled row is offered and caches the row's child views in an ActivityViewHolder stored
 * as the row's tag. It then fills the begin date, title, address, read count and enroll count
 * texts, and asks Glide to load the entry's image into the row's ImageView.
 */
package com.icbc.sd.labor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.beans.MainFragmentEntry.ActivityEntry;

import java.util.List;

public class ActivityListAdapter extends BaseAdapter
{
    private List<ActivityEntry> activities;
    private LayoutInflater inflater;
    private Context context;

    public ActivityListAdapter(Context context, List<ActivityEntry> activities)
    {
        this.activities = activities;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        // A null list is shown as an empty list instead of failing.
        return activities == null ? 0 : activities.size();
    }

    @Override
    public Object getItem(int position)
    {
        return activities.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ActivityViewHolder holder;
        // A recycled row already carries its holder as tag, which saves the six findViewById
        // lookups on every bind after the first.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_act_single, null);
            holder = new ActivityViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_act_image);
            holder.title = (TextView) convertView.findViewById(R.id.item_act_title);
            holder.beginTime = (TextView) convertView.findViewById(R.id.item_act_begin_time);
            holder.location = (TextView) convertView.findViewById(R.id.item_act_location);
            holder.peopleCount = (TextView) convertView.findViewById(R.id.item_act_people_count);
            holder.clickCount = (TextView) convertView.findViewById(R.id.item_act_click_count);
            convertView.setTag(holder);
        } else
        {
            holder = (ActivityViewHolder) convertView.getTag();
        }
        holder.beginTime.setText((activities.get(position)).getAcBeginDate());
        holder.title.setText(activities.get(position).getAcTitle());
        holder.location.setText(activities.get(position).getAcAddr());
        holder.clickCount.setText(activities.get(position).getReadNum());
        holder.peopleCount.setText(activities.get(position).getEnrollNum() + "");
        // Glide.with(context) ties the request to that context's lifecycle. Calling into() on a
        // recycled ImageView replaces any load still pending for the row's previous entry, so an
        // old picture cannot land on the new row. centerCrop and HIGH priority apply to this
        // request only.
        Glide.with(context).load((activities.get(position)).getImageUrl())
        .centerCrop().priority(Priority.HIGH).into(holder.image);

        return convertView;
    }
}
