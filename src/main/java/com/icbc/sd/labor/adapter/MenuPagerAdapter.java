/*
 * Spreads a menu list across ViewPager pages of five cells each. instantiateItem inflates one page
 * layout and fills its five fixed slots from the items at page*5 through page*5+4, hiding any slot
 * past the end of the list. Each visible slot carries its absolute index as a tag and shares one
 * MenuClickListener, which passes that index to the listener set through
 * setOnMenuItemClickListener.
 */
package com.icbc.sd.labor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.beans.MenuEntry;
import com.icbc.sd.labor.utils.LogUtils;

import java.util.List;

public class MenuPagerAdapter extends PagerAdapter {
	
	/**
	 * The three id arrays are parallel: slot i on a page uses iconIds[i], titleIds[i] and
	 * layoutIds[i], and each array has exactly five entries to match the loop.
	 */
	private int[] iconIds = {
		R.id.grid_menu_icon_1,
		R.id.grid_menu_icon_2,
		R.id.grid_menu_icon_3,
		R.id.grid_menu_icon_4,
		R.id.grid_menu_icon_5
	};
	
	private int[] titleIds = {
			R.id.grid_menu_title_1,
			R.id.grid_menu_title_2,
			R.id.grid_menu_title_3,
			R.id.grid_menu_title_4,
			R.id.grid_menu_title_5
		};
	
	private int[] layoutIds = {
			R.id.grid_menu_layout_1,
			R.id.grid_menu_layout_2,
			R.id.grid_menu_layout_3,
			R.id.grid_menu_layout_4,
			R.id.grid_menu_layout_5
		};
	
	private View.OnClickListener clickListener = new MenuClickListener(this);
	
	private Context context;
	
	/**
	 * Package-visible so MenuClickListener can read it; it stays null until
	 * setOnMenuItemClickListener is called.
	 */
	OnMenuItemClickListener listener;
	
	private LayoutInflater inflater;
	
	private List<MenuEntry> menuList;
	
	public MenuPagerAdapter(Context context, List<MenuEntry> menuList) {
		this.menuList = menuList;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// Ceiling of size/5: 12 items give 12/5 = 2 plus one for the remainder 2, so 3 pages; 10
		// items give exactly 2; an empty list gives 0.
		int count = menuList.size() / 5;
		if(menuList.size() % 5 > 0){
			count += 1;
		}
		return count;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container,final int position) {
		View menuView = inflater.inflate(R.layout.layout_labor_main_menu,null);
		for (int i = 0; i < 5; i++) {
			// On page 2 with 12 items, the slots map to indexes 10 through 14; 10 and 11 are shown
			// and 12 to 14 are hidden.
			int itemPosition = position * 5 + i;
			View clickLayout = menuView.findViewById(layoutIds[i]);
			TextView title = (TextView) menuView.findViewById(titleIds[i]);
			ImageView icon = (ImageView) menuView.findViewById(iconIds[i]);
			if(menuList.size() > itemPosition){
				clickLayout.setVisibility(View.VISIBLE);
				title.setText(menuList.get(itemPosition).getTitle());
				icon.setImageResource(menuList.get(itemPosition).getIcon());
				clickLayout.setTag(itemPosition);
				clickLayout.setOnClickListener(clickListener);
			}else{
				clickLayout.setVisibility(View.GONE);
			}
		}
		container.addView(menuView);
		return menuView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// A failure while removing the page is logged and swallowed, so paging carries on.
		try {
			container.removeView((View) object);
		} catch (Exception e) {
			LogUtils.log(e);
		} 
	}
	
	public void setOnMenuItemClickListener(OnMenuItemClickListener listener){
		this.listener = listener;
	}

}
