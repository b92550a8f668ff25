/*
 * Caches the two views of a points row, filled once when the row is inflated and stored as its
 * tag.
 */
package com.icbc.sd.labor.adapter;

import android.widget.TextView;

/**
 * Holds views for points setting rows, types 1 and 3.
 */
class SettingGridPointsViewHolder {
    TextView title;
    TextView point;
}
