/*
 * Caches the title and date views of one category row.
 */
package com.icbc.sd.labor.adapter;

import android.widget.TextView;

class PolicyCategoryViewHolder {

	TextView title;
	
	TextView date;
}
