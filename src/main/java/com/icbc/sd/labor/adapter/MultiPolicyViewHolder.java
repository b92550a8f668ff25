/*
 * Caches a policy row's title and date views; separators leave both null.
 */
package com.icbc.sd.labor.adapter;

import android.widget.TextView;

class MultiPolicyViewHolder {

	TextView title;
	
	TextView date;
}
