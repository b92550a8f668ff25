/*
 * Handles a tap on an activity inside a type's nested list. The list's tag gives the type index
 * and the tapped position picks the activity, whose fields go to
 * NavigationHelper.openActivityDetail.
 */
package com.icbc.sd.labor.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.icbc.sd.labor.beans.UserActMainDataHolder;
import com.icbc.sd.labor.utils.NavigationHelper;

class ActItemClickListener implements AdapterView.OnItemClickListener
{
	final ActTypeAdapter adapter;

	ActItemClickListener(ActTypeAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The tag is the row position that ActTypeAdapter.getView stored on the nested ListView,
		// so it indexes types.
		int type = (int)parent.getTag();
		UserActMainDataHolder.Act act = adapter.types.get(type).acts.get(position);
		NavigationHelper.openActivityDetail(adapter.activity,act.acId,act.acTitle,act.acBeginDate,act.acAddr);
	}
}
