/*
 * Fills a list of message rows from a list of MsgBean, showing each message's type, date, title
 * and an unread tip, and replaces the tip with a checkbox on every row while selection mode is on.
 * Each row's child views are looked up once and kept in a MessageViewHolder stored as the row
 * view's tag, so recycled rows skip the lookups. The adapter keeps only the mode flag; whether a
 * row is checked is read from its bean on each bind.
 */
package com.icbc.sd.labor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.beans.MsgBean;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private List<MsgBean> messages;
    private LayoutInflater inflater;
    /**
     * When true, rows show a checkbox in place of the unread tip.
     */
    private boolean selectionMode;
    private Context context;

    public MessageAdapter(Context context, List<MsgBean> messages) {
        this.messages = messages;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        // Rebinds the visible rows so they switch between tip and checkbox at once.
        this.notifyDataSetChanged();
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    @Override
    public int getCount() {
        return messages.size();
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
        MessageViewHolder mHolder;
        if (convertView == null) {
            // Only a newly inflated row gets a new holder; a recycled row already carries one in
            // its tag.
            convertView = inflater.inflate(R.layout.item_message, null);
            mHolder = new MessageViewHolder();
            mHolder.type = (TextView) convertView.findViewById(R.id.message_type);
            mHolder.time = (TextView) convertView.findViewById(R.id.message_time);
            mHolder.tipsIcon = (ImageView) convertView.findViewById(R.id.message_tips);
            mHolder.content = (TextView) convertView.findViewById(R.id.message_content);
            mHolder.checkBox = (CheckBox) convertView.findViewById(R.id.message_check_box);
            convertView.setTag(mHolder);
        } else {
            mHolder = (MessageViewHolder) convertView.getTag();
        }
        MsgBean msg = messages.get(position);
        mHolder.content.setText(msg.getTitle());
        mHolder.time.setText(msg.getDateStr());
        mHolder.type.setText(msg.getTypeTitle());
        // A read value above zero counts as read; INVISIBLE hides the tip but keeps its space, so
        // the text beside it does not shift.
        if (msg.getRead() > 0) {
            mHolder.tipsIcon.setVisibility(View.INVISIBLE);
        } else {
            mHolder.tipsIcon.setVisibility(View.VISIBLE);
        }
        // This runs after the read check, so in selection mode GONE overrides it. The checkbox
        // state comes from the bean, so a row's selection must be kept in its MsgBean to survive
        // recycling.
        if (selectionMode) {
            mHolder.tipsIcon.setVisibility(View.GONE);
            mHolder.checkBox.setVisibility(View.VISIBLE);
            mHolder.checkBox.setChecked(msg.isSelected());
        } else {
            if (msg.getRead() > 0) {
                mHolder.tipsIcon.setVisibility(View.INVISIBLE);
                mHolder.checkBox.setVisibility(View.GONE);
            } else {
                mHolder.checkBox.setVisibility(View.GONE);
                mHolder.tipsIcon.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

}
