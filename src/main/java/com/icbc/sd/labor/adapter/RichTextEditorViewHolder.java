/*
 * Caches the child views of one editor row; only those present in the inflated layout are set.
 */
package com.icbc.sd.labor.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class RichTextEditorViewHolder {
    ImageView image;
    ImageView upButton;
    ImageView deleteButton;
    ImageView downButton;
    TextView imageText;
    TextView text;
    ProgressBar progressBar;
    TextView progressTips;
}
