package com.icbc.sd.labor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the seven child views of one goods row so that recycled rows skip findViewById.
 */
class ShopGoodViewHolder
{
    ImageView image;
    TextView title;
    TextView info;
    TextView distance;
    TextView clickCount;
    TextView priceNow;
    TextView priceOrigin;
}
