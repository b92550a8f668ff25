/*
 * Names the child views of one article row: author, title, subtitle, views, date, extra text and
 * icon.
 */
package com.icbc.sd.labor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ArticleViewHolder2 {
    TextView author;
    TextView title;
    TextView subtitle;
    TextView views;
    TextView date;
    TextView extra;
    ImageView icon;

}
