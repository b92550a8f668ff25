/*
 * Forwards a tap on a story row's delete or edit button to the adapter's StoryActionListener,
 * using the row position from the button's tag. Other view ids and a null listener are ignored.
 */
package com.icbc.sd.labor.adapter;

import android.view.View;

import com.icbc.sd.labor.R;

class StoryClickListener implements View.OnClickListener
{
	final StoryAdapter adapter;

	StoryClickListener(StoryAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v)
	{
		int position = (int) v.getTag();
		if (adapter.listener != null)
		{
			if (v.getId() == R.id.item_square_del)
			{
				adapter.listener.onDelete(position);
			}
			else if (v.getId() == R.id.item_square_edit)
			{
				adapter.listener.onEdit(position);
			}
		}
	}
}
