/*
 * Holds the type, time, content, unread-tip and checkbox views of one message row.
 */
package com.icbc.sd.labor.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class MessageViewHolder {
    TextView type;
    TextView time;
    TextView content;
    ImageView tipsIcon;
    CheckBox checkBox;
}
