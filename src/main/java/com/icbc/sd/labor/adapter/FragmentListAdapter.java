/*
 * Pager adapter over a caller-supplied fragment list: the page count is the list size and page n
 * is the fragment at index n. The list is kept by reference, not copied, so later changes to it
 * are what the pager sees after a refresh.
 */
package com.icbc.sd.labor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 引导页面适配器
 *
 */
public class FragmentListAdapter extends android.support.v4.app.FragmentPagerAdapter {

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * 创建适配器
     *
     * @param fm           FragmentManager
     * @param fragmentList Fragment集合
     */
    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        fragments = fragmentList;
    }

    /**
     * 列表
     */
    private List<Fragment> fragments;
}
