package com.icbc.sd.labor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the child views of one activity row so that a recycled row skips findViewById.
 */
class ActivityViewHolder
{
    ImageView image;

    TextView title;

    TextView location;

    TextView beginTime;

    TextView peopleCount;

    TextView clickCount;
}
