/*
 * Turns a click on a menu cell into the global index stored in the cell's tag and forwards it to
 * the adapter's listener. The listener is read at click time, and clicks are ignored while it is
 * null.
 */
package com.icbc.sd.labor.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class MainMenuClickListener implements OnClickListener
    {
        final MainMenuPagerAdapter owner;

        MainMenuClickListener(MainMenuPagerAdapter owner)
        {
            this.owner = owner;
        }

        @Override
        public void onClick(View v)
        {
            // The unboxing throws if the tag is not an Integer; instantiateItem sets one on every
            // visible cell.
            int index = (Integer) v.getTag();
            if (owner.itemListener != null)
            {
                owner.itemListener.onMenuSelected(index);
            }
        }
    }
