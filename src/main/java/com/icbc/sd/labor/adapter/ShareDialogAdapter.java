/*
 * Lists share targets in a dialog, one row per MenuEntry, showing its title and its icon drawable
 * resource.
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

public class ShareDialogAdapter extends BaseAdapter {

    private Context context;
    private List<MenuEntry> menuItems;
    private LayoutInflater inflater;

    public ShareDialogAdapter(Context context, List<MenuEntry> menuItems) {
        this.context = context;
        this.menuItems = menuItems;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The row count follows the menuItems list passed to the constructor.
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh row and ignores convertView, so no holder is kept. getIcon
        // must return a drawable resource id, because it is passed to setImageResource.
        View view = inflater.inflate(R.layout.item_share_dialog, null);
        TextView mTextView = (TextView) view.findViewById(R.id.item_share_title);
        ImageView mImageView = (ImageView) view.findViewById(R.id.item_share_icon);
        mTextView.setText(menuItems.get(position).getTitle());
        mImageView.setImageResource(menuItems.get(position).getIcon());
        return view;
    }
}
