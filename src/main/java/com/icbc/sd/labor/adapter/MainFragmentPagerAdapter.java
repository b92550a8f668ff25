/*
 * Serves a caller-built list of BaseFragment pages to a ViewPager through FragmentPagerAdapter.
 * getItem hands out the fragment at the page index, and getCount is the list size.
 * FragmentPagerAdapter keeps created fragments in the FragmentManager, so getItem is asked only
 * for pages not yet added.
 */
package com.icbc.sd.labor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.icbc.sd.labor.base.BaseFragment;

import java.util.List;

public class MainFragmentPagerAdapter extends FragmentPagerAdapter
{
    private List<BaseFragment> fragments;
    
    public MainFragmentPagerAdapter(FragmentManager fm,List<BaseFragment> fragments)
    {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position)
    {
        return fragments.get(position);
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }
}
