package com.icbc.sd.labor.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class MenuClickListener2 implements OnClickListener
    {
        final MenuPagerAdapter2 owner;

        MenuClickListener2(MenuPagerAdapter2 owner)
        {
            this.owner = owner;
        }

        @Override
        public void onClick(View v)
        {
            int index = (Integer) v.getTag();
            if (owner.itemListener != null)
            {
                owner.itemListener.onMenuSelected(index);
            }
        }
    }
