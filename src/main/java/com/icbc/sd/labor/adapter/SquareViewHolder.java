/*
 * Holds one square row's title, community, user, time, avatar and cover views.
 */
package com.icbc.sd.labor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SquareViewHolder {
    TextView title;
    TextView community;
    TextView user;
    TextView time;
    ImageView icon;
    ImageView image;
}
