/*
 * Holds the icon, title and date views of one list row.
 */
package com.icbc.sd.labor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder {
	
	ImageView icon;
	
	TextView title;
	
	TextView date;
}
