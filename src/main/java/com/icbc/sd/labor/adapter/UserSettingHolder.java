/*
 * Caches the icon and title views of one settings row for UserSettingAdapter.
 */
package com.icbc.sd.labor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class UserSettingHolder
{
	ImageView icon;
	TextView title;
}
