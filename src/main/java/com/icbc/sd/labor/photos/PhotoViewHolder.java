/*
 * Caches the thumbnail and selection mark of one photo cell.
 */
package com.icbc.sd.labor.photos;

import android.widget.ImageView;

class PhotoViewHolder {
    ImageView imageView;
    ImageView selectedView;
}
