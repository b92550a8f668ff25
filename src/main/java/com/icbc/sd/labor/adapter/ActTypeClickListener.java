/*
 * Opens ActListActivity when a type title is tapped, passing the type's code, value and descp as
 * the extras "code", "title" and "descr". The view's tag must be the integer row position set by
 * ActTypeAdapter.
 */
package com.icbc.sd.labor.adapter;

import android.content.Intent;
import android.view.View;

import com.icbc.sd.labor.beans.UserActMainDataHolder;
import com.icbc.sd.labor.menu.ActListActivity;

class ActTypeClickListener implements View.OnClickListener
{
	final ActTypeAdapter adapter;

	ActTypeClickListener(ActTypeAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v)
	{
		int position = (int)v.getTag();
		UserActMainDataHolder.Type type = adapter.types.get(position).type;
		Intent intent = new Intent(adapter.activity,ActListActivity.class);
		intent.putExtra("code",type.code);
		intent.putExtra("title",type.value);
		intent.putExtra("descr",type.descp);
		adapter.activity.startActivity(intent);
	}
}
