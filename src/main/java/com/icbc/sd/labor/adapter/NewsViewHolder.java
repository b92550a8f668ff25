package com.icbc.sd.labor.adapter;

import android.widget.TextView;

/**
 * Caches a news row's type, date and title views for reuse.
 */
class NewsViewHolder
{
    TextView type;
    TextView date;
    TextView title;
}
