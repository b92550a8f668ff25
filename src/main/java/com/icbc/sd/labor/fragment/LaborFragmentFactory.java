/*
 * Maps a tab position to its fragment for the labor screens: 0 gives the labor main fragment, 1
 * the shop fragment and 2 the setting fragment from the labors UI package.
 */
package com.icbc.sd.labor.fragment;

import com.icbc.sd.labor.base.BaseFragment;
import com.icbc.sd.labors.ui.LaborMainFragment;
import com.icbc.sd.labors.ui.SettingFragment;
import com.icbc.sd.labors.ui.LaborShopFragment;

public class LaborFragmentFactory {

    public static BaseFragment create(int pos) {
        BaseFragment fragment;
        switch (pos) {
            case 0:
                fragment = LaborMainFragment.getInstance();
                break;
            case 1:
                fragment = LaborShopFragment.getInstance();
                break;
            case 2:
                fragment = SettingFragment.getInstance();
                break;
            // Positions outside 0 to 2 return MainFragment from this package.
            default:
                fragment = MainFragment.getInstance();
        }
        return fragment;
    }
}
