/*
 * Pages a flat menu list into a ViewPager, five cells per page. getCount rounds the entry count up
 * to whole pages. instantiateItem fills each page's five fixed cells from the matching slice of
 * the list, tags each visible cell with its global index, and gives them all one shared click
 * listener. That listener forwards the index to itemListener, which setItemListener can set or
 * replace at any time.
 */
package com.icbc.sd.labor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.beans.MenuEntry;
import com.icbc.sd.labor.utils.LogUtils;

import java.util.List;

public class MainMenuPagerAdapter extends PagerAdapter
{
    /**
     * The icon, title and layout arrays are indexed together by slot number 0 to 4. Their length
     * is what limits a page to five cells.
     */
    private int[] iconIds = new int[] { R.id.grid_menu_icon_1, R.id.grid_menu_icon_2, R.id.grid_menu_icon_3,
        R.id.grid_menu_icon_4, R.id.grid_menu_icon_5, };

    private int[] titleIds = new int[] { R.id.grid_menu_title_1, R.id.grid_menu_title_2, R.id.grid_menu_title_3,
        R.id.grid_menu_title_4, R.id.grid_menu_title_5, };

    private int[] layoutIds = new int[] { R.id.grid_menu_layout_1, R.id.grid_menu_layout_2, R.id.grid_menu_layout_3,
        R.id.grid_menu_layout_4, R.id.grid_menu_layout_5, };

    private List<MenuEntry> menus;
    private LayoutInflater inflater;
    private Context context;
    /**
     * One listener instance serves every cell, because the index travels in each cell's tag.
     */
    private OnClickListener clickListener = new MainMenuClickListener(this);
    /**
     * Package-private so that the click listener can read it. While it is null, clicks do nothing.
     */
    OnMenuItemSelectedListener itemListener;

    public MainMenuPagerAdapter(Context context, List<MenuEntry> menus)
    {
        this.menus = menus;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    // Five menu entries per page
    @Override
    public int getCount()
    {
        // Rounds up: 12 entries give 12/5 = 2 full pages plus a remainder of 2, so 3 pages; 10
        // entries give 2 pages; an empty list gives 0 pages.
        int temp = menus.size() / 5;
        temp = menus.size() % 5 > 0 ? temp + 1 : temp;
        return temp;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View v = inflater.inflate(R.layout.layout_main_menu, null);
        for (int i = 0; i < 5; i++)
        {
            // Maps a slot to a global index, so page 2, slot 3 gives 13.
            int index = position * 5 + i;
            View layout = v.findViewById(layoutIds[i]);
            TextView textview = (TextView) v.findViewById(titleIds[i]);
            ImageView image = (ImageView) v.findViewById(iconIds[i]);
            // With 12 entries, page 2 shows slots 0 and 1 and hides slots 2 to 4 with GONE.
            if (menus.size() > index)
            {
                layout.setVisibility(View.VISIBLE);
                textview.setText(menus.get(index).getTitle());
                image.setImageResource(menus.get(index).getIcon());
                // The tag carries the global index, not the slot, so the click listener needs no
                // page number.
                layout.setTag(index);
                layout.setOnClickListener(clickListener);
            } else
            {
                layout.setVisibility(View.GONE);
            }
        }
        // The page is added to the container and also returned as the key, which is what makes the
        // view == object check in isViewFromObject hold.
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        try
        {
            // Any failure while removing the page is logged and swallowed.
            container.removeView((View) object);
        } catch (Exception e)
        {
            LogUtils.log(e);
        }
    }

    public void setItemListener(OnMenuItemSelectedListener itemListener)
    {
        this.itemListener = itemListener;
    }
}
