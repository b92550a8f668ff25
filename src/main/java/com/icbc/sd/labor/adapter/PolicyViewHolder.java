/*
 * Caches the title and date views of one policy row.
 */
package com.icbc.sd.labor.adapter;

import android.widget.TextView;

class PolicyViewHolder {
	
	TextView title;
	
	TextView date;
	
}
