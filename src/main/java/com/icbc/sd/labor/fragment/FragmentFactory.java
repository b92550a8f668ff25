/*
 * Maps a tab position to its fragment through each class's getInstance: positions 0 to 3 give the
 * main, community, bank and setting fragments.
 */
package com.icbc.sd.labor.fragment;

import com.icbc.sd.labor.base.BaseFragment;

public class FragmentFactory {

    public static BaseFragment create(int pos) {
        BaseFragment fragment;
        switch (pos) {
            case 0:
                fragment = MainFragment.getInstance();
                break;
            case 1:
                fragment = CommunityFragment.getInstance();
                break;
            case 2:
                fragment = BankFragment.getInstance();
                break;
            case 3:
                fragment = SettingFragment.getInstance();
                break;
            // Any other position, negative ones included, falls back to the main fragment.
            default:
                fragment = MainFragment.getInstance();
        }
        return fragment;
    }
}
