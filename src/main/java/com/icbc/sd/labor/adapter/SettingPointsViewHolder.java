/*
 * Caches a points row's icon, score and title views; type 1 rows leave icon null.
 */
package com.icbc.sd.labor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SettingPointsViewHolder {

	ImageView icon;
	
	TextView point;
	
	TextView title;
}
