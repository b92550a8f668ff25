/*
 * List adapter for navigation menu rows, each showing a title and an icon taken from its
 * MenuEntry. A MenuViewHolder kept in the view tag holds both views, so a recycled row is rebound
 * without repeated lookups.
 */
package com.icbc.sd.labor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.beans.MenuEntry;

import java.util.List;

/**
 * 适配器
 * 导航菜单项
 *
 */
public class MenuAdapter extends BaseAdapter {

    /**
     * 加载器
     */
    private LayoutInflater inflater;

    /**
     * 项
     */
    private List<MenuEntry> items;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 创建适配器
     *
     * @param context Context
     * @param items   项
     */
    public MenuAdapter(Context context, List<MenuEntry> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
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
        MenuViewHolder menuViewHolder;

        // Only a fresh row is inflated and tagged. A recycled row must have been built here,
        // because its tag is cast to MenuViewHolder.
        if (currentView == null) {
            menuViewHolder = new MenuViewHolder();

            currentView = inflater.inflate(R.layout.item_beidou_nav_list, null);
            menuViewHolder.iconView = (ImageView) currentView.findViewById(R.id.item_beidou_nav_icon);
            menuViewHolder.titleView = (TextView) currentView.findViewById(R.id.item_beidou_nav_title);

            currentView.setTag(menuViewHolder);
        } else {
            menuViewHolder = (MenuViewHolder) currentView.getTag();
        }

        menuViewHolder.titleView.setText(items.get(i).getTitle());
        // getIcon is used directly as a drawable resource id, so it must name a resource that
        // exists in the app.
        menuViewHolder.iconView.setImageResource(items.get(i).getIcon());

        return currentView;
    }

}
