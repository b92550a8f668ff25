package com.icbc.sd.labor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one article row's child views so that recycled rows skip findViewById.
 */
class ArticleViewHolder
{
    ImageView icon;
    ImageView image;
    TextView title;
    TextView time;
    TextView user;
    TextView community;
}
