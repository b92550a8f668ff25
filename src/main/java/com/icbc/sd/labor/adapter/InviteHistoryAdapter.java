/*
 * List adapter for invite history rows, each showing a nickname, a date and an icon. Glide loads
 * the icon from the URL that DisplayUtils.getImageUrl builds from the item's icon field. Rows
 * reuse recycled views through an ItemHolder stored as the view tag, so the three findViewById
 * lookups run only when a row is first inflated.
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
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.beans.InviteHistory;
import com.icbc.sd.labor.utils.DisplayUtils;

import java.util.List;

/**
 * 适配器
 * 邀请奖励历史
 *
 */
public class InviteHistoryAdapter extends BaseAdapter {

    /**
     * 加载器
     */
    private LayoutInflater inflater;

    /**
     * 项
     */
    private List<InviteHistory> items;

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
    public InviteHistoryAdapter(Context context, List<InviteHistory> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Reads the list as passed in, since the adapter keeps it by reference. Items are not
        // exposed through getItem or getItemId; getView reads the list directly.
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
        ItemHolder itemHolder;

        // A null view means no recycled row is available. Otherwise the holder is the one tagged
        // onto that row when it was created.
        if (currentView == null) {
            itemHolder = new ItemHolder();

            currentView = inflater.inflate(R.layout.item_app_share_history, null);
            itemHolder.title = (TextView) currentView.findViewById(R.id.item_app_share_history_title);
            itemHolder.date = (TextView) currentView.findViewById(R.id.item_app_share_history_date);
            itemHolder.icon = (ImageView) currentView.findViewById(R.id.item_app_share_history_icon);

            currentView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) currentView.getTag();
        }

        itemHolder.title.setText(items.get(i).getNick());
        itemHolder.date.setText(items.get(i).getDate());

        String iconUrl = DisplayUtils.getImageUrl(items.get(i).getIcon());
        // The placeholder drawable shows until the image arrives. Loading into the holder's
        // ImageView replaces any earlier request on that recycled view, so a fast scroll does not
        // show a stale icon.
        Glide.with(context).load(iconUrl).placeholder(R.drawable.user_icon_kawaii).into(itemHolder.icon);

        return currentView;
    }

}
