/*
 * Supplies the pages of a ViewPager, one page per title, each page a ListView of activities taken
 * from a single MainFragmentEntry. instantiateItem inflates a fresh page, bindActivityList picks
 * the list for that page index and wires it up, and destroyItem removes the page view again. The
 * page view itself is returned as the page key, which is why isViewFromObject can compare by
 * identity.
 */
package com.icbc.sd.labor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.beans.MainFragmentEntry;
import com.icbc.sd.labor.beans.MainFragmentEntry.ActivityEntry;

import java.util.List;

public class ActivityPagerAdapter extends PagerAdapter {

	private String[] titles;

	private LayoutInflater inflater;

	Context context;

	MainFragmentEntry entry;
	
	/**
	 * One listener instance is shared by the lists on every page.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ActivityItemClickListener(this);

	public ActivityPagerAdapter(Context context, String[] titles,
			MainFragmentEntry entry) {
		this.entry = entry;
		this.titles = titles;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The page count follows the titles array, not the size or number of the activity lists.
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View item = inflater.inflate(R.layout.item_act, null);
		bindActivityList(item, position);
		container.addView(item);
		return item;
	}

	private void bindActivityList(View view, int position) {
		List<ActivityEntry> activities = null;
		// Indexes 0, 1 and 2 select getActivityList, getBankActivityList and getCorpActivityList;
		// any other index, such as a fourth title, leaves activities null.
		switch (position) {
		case 0:
			activities = entry.getActivityList();
			break;
			
		case 1:
			activities = entry.getBankActivityList();
			break;
			
		case 2:
			activities = entry.getCorpActivityList();
			break;
		default:
			break;
		}
		ListView list = (ListView) view.findViewById(R.id.item_act_list);
		// The page index goes on the list's tag because the same listener is set on every page's
		// list, and the tag is what tells the pages apart.
		list.setTag(position);
		list.setOnItemClickListener(itemClickListener);
		list.setAdapter(new ActivityListAdapter(context,activities));
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
