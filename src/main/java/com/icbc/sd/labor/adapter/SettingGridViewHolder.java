/*
 * Caches the three views of an icon row, filled once when the row is inflated and stored as its
 * tag.
 */
package com.icbc.sd.labor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds views for icon setting rows, types 0 and 2.
 */
class SettingGridViewHolder {
    ImageView icon;
    TextView title;
    TextView tips;
}
