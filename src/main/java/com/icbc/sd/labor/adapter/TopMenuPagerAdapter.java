/*
 * Lays out a list of TopMenuEntry items as ViewPager pages of five menu slots each.
 * instantiateItem inflates layout_menu and fills slot i of page p with entry p*5+i. It hides slots
 * past the end of the list, and shows selected entries in larger text with a selected background
 * and tighter padding. Every shown slot shares one TopMenuClickListener and carries its entry
 * index as tag. The listener set through setListener is stored in a package-visible field.
 */
package com.icbc.sd.labor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.beans.TopMenuEntry;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.LogUtils;

import java.util.List;

public class TopMenuPagerAdapter extends PagerAdapter
{
    /**
     * Slots run left to right. Slot i uses textIds[i] for its label and layoutIds[i] for its
     * container, so both arrays must keep five entries in matching order.
     */
    private int[] textIds = new int[] { R.id.menu_left, R.id.menu_left_second, R.id.menu_center, R.id.menu_right_second,
        R.id.menu_right, };

    private int[] layoutIds = new int[] { R.id.menu_left_layout, R.id.menu_left_second_layout, R.id.menu_center_layout,
        R.id.menu_right_second_layout, R.id.menu_right_layout, };

    /**
     * Paddings come from dip2px(1) and dip2px(5). The smaller one is applied to a selected slot's
     * container, which leaves its label more room.
     */
    private int selectedPadding = DisplayUtils.dip2px(1);
    private int normalPadding = DisplayUtils.dip2px(5);

    private List<TopMenuEntry> menus;
    private LayoutInflater inflater;
    private Context context;

    private OnClickListener clickListener = new TopMenuClickListener(this);
    TopMenuListener listener;

    public TopMenuPagerAdapter(Context context, List<TopMenuEntry> menus)
    {
        this.menus = menus;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    // Forces every page to be rebuilt when the data set changes
    @Override
    public int getItemPosition(Object object)
    {
        return POSITION_NONE;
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
        // Rounds up: 12 menus give 12/5 = 2 full pages plus one page for the remaining 2, so 3
        // pages. 10 menus give exactly 2, and 0 menus give 0.
        int temp = menus.size() / 5;
        temp = menus.size() % 5 > 0 ? temp + 1 : temp;
        return temp;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View v = inflater.inflate(R.layout.layout_menu, null);
        for (int i = 0; i < 5; i++)
        {
            int index = position * 5 + i;
            TextView textview = (TextView) v.findViewById(textIds[i]);
            if (menus.size() > index)
            {
                // The tag is the index into the whole menus list, not the slot number; slot 2 on
                // page 1 gets 7.
                textview.setTag(index);
                textview.setText(menus.get(index).getName());
                textview.setVisibility(View.VISIBLE);
                textview.setOnClickListener(clickListener);
                if (menus.get(index).isSelected())
                {
                    textview.setTextSize(14);
                    textview.setBackgroundResource(R.drawable.shape_menu_bg_selected);
                    v.findViewById(layoutIds[i]).setPadding(selectedPadding, selectedPadding, selectedPadding, selectedPadding);
                } else
                {
                    textview.setTextSize(12);
                    textview.setBackgroundResource(R.drawable.shape_menu_bg_normal);
                    v.findViewById(layoutIds[i]).setPadding(normalPadding, normalPadding, normalPadding, normalPadding);
                }
            } else
            {
                // Unused slots are hidden with GONE; with 12 menus, slots 2 to 4 of the last page
                // are hidden.
                textview.setVisibility(View.GONE);
            }
        }
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // An exception while removing a page is logged instead of thrown.
        try
        {
            container.removeView((View) object);
        } catch (Exception e)
        {
            LogUtils.log(e);
        }
    }

    public void setListener(TopMenuListener listener)
    {
        this.listener = listener;
    }
}
