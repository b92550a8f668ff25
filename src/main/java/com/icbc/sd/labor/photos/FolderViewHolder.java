/*
 * Caches the three child views of one folder row.
 */
package com.icbc.sd.labor.photos;

import android.widget.ImageView;
import android.widget.TextView;

class FolderViewHolder {
    ImageView thumbView;
    TextView nameView;
    TextView countView;
}
