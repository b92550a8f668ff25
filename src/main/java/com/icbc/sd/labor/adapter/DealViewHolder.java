/*
 * Caches the child views of one deal row so getView skips repeated findViewById lookups.
 */
package com.icbc.sd.labor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DealViewHolder {

	ImageView image;

	TextView title;

	TextView information;

	TextView distance;

	TextView clickCount;

	TextView priceNow;

	TextView priceOrigin;
}
