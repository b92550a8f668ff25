/*
 * Caches the text view and, for image rows, the image view.
 */
package com.icbc.sd.labor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class RichTextPresentViewHolder {
    ImageView imageView;
    TextView textView;
}
