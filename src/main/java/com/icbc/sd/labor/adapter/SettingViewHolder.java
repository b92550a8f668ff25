/*
 * Caches the icon, tips and title views of a standard settings row.
 */
package com.icbc.sd.labor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SettingViewHolder {

	ImageView icon;
	
	TextView tips;
	
	TextView title;
}
