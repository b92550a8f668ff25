/*
 * Opens the in-app web screen for the advert at a fixed pager position when its image is tapped.
 * The advert is read from the owner's current list at click time. Its URL and title, plus a close
 * flag set to true, are passed as Intent extras, and the screen is started from the owner's
 * activity.
 */
package com.icbc.sd.labor.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.icbc.sd.labor.beans.AdvBean;
import com.icbc.sd.labor.web.ICBCSDWebActivity;

class AdvClickListener implements OnClickListener
    {
        final AdvPagerAdapter owner;
        final int position;

        AdvClickListener(AdvPagerAdapter owner, int position)
        {
            this.owner = owner;
            this.position = position;
        }

        @Override
        public void onClick(View v)
        {
                AdvBean bean = owner.advList.get(position);
                Intent i = new Intent(owner.activity, ICBCSDWebActivity.class);
                i.putExtra("url", bean.getADV_URL());
                i.putExtra("title", bean.getADV_TITLE());
                i.putExtra("close", true);
                owner.activity.startActivity(i);
        }
    }
