/*
 * List adapter for announcements: each row shows a title and a date. An item whose isTop value is
 * the string "1" is treated as pinned, which adds a prefix to its title and gives both texts a
 * distinct color. Holders cached in the view tag let recycled rows skip the view lookups.
 */
package com.icbc.sd.labor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.beans.CmuNotice;

import java.util.List;

/**
 * 适配器
 * 公告信息
 */
public class NoticeAdapter extends BaseAdapter {

    /**
     * 公告信息
     */
    private List<CmuNotice> notices;

    /**
     * 加载器
     */
    private LayoutInflater inflater;

    /**
     * 创建适配器
     *
     * @param context Context
     * @param notices notices
     */
    public NoticeAdapter(Context context, List<CmuNotice> notices) {
        this.notices = notices;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list is kept by reference, so the count follows its current size.
        return notices.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View currentView, ViewGroup viewGroup) {
        NoticeViewHolder holder;

        if (currentView == null) {
            holder = new NoticeViewHolder();

            currentView = inflater.inflate(R.layout.item_notice, null);
            holder.titleView = (TextView) currentView.findViewById(R.id.item_notice_title);
            holder.dateView = (TextView) currentView.findViewById(R.id.item_notice_date);

            currentView.setTag(holder);
        } else {
            holder = (NoticeViewHolder) currentView.getTag();
        }

        // Both branches set the title text and both colors, so a recycled row that showed a pinned
        // item is fully reset for a normal one. For example, isTop "1" with title "A" shows "[置顶]
        // A", and any other value shows just "A".
        if ("1".equals(notices.get(i).isTop())) {
            // 置顶公告
            holder.titleView.setText("[置顶] " + notices.get(i).getTitle());

            // 颜色标记
            holder.dateView.setTextColor(Color.parseColor("#FF5A5A"));
            holder.titleView.setTextColor(Color.parseColor("#FF5A5A"));
        } else {
            // 一般公告
            holder.titleView.setText(notices.get(i).getTitle());
            // 颜色标记
            holder.dateView.setTextColor(Color.parseColor("#666666"));
            holder.titleView.setTextColor(Color.parseColor("#666666"));
        }
        holder.dateView.setText(notices.get(i).getDate());

        return currentView;
    }
}
