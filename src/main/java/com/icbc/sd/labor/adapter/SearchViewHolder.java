/*
 * Keeps the single text view of a search history row.
 */
package com.icbc.sd.labor.adapter;

import android.widget.TextView;

class SearchViewHolder {

	TextView text;
	
}
