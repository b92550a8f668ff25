/*
 * Caches the child views of one shop-goods row so getView skips repeated lookups.
 */
package com.icbc.sd.labor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ShopGoodsViewHolder {

	ImageView image;

	TextView title;

	TextView information;

	TextView distance;

	TextView clickCount;

	TextView priceNow;

	TextView priceOrigin;
}
