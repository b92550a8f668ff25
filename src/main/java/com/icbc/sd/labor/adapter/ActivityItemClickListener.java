/*
 * Opens the detail screen for an activity tapped in one of the activity list views held by an
 * ActivityPagerAdapter. The integer tag on the clicked AdapterView picks which of the host's three
 * entry lists the position indexes into. The chosen entry's id, title, begin date and address then
 * go to NavigationHelper.openActivityDetail, together with the host's context.
 */
package com.icbc.sd.labor.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.icbc.sd.labor.beans.MainFragmentEntry.ActivityEntry;
import com.icbc.sd.labor.utils.NavigationHelper;

import java.util.List;

class ActivityItemClickListener implements OnItemClickListener
    {
        /**
         * Read only when a click happens, so the lists used are whatever host.entry holds at tap
         * time.
         */
        final ActivityPagerAdapter host;

        ActivityItemClickListener(ActivityPagerAdapter host)
        {
            this.host = host;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The list view's tag tells which of the activity lists it shows
            int i = (Integer) parent.getTag();
            List<ActivityEntry> activities = null;
            // Tag 0 selects getActivityList, 1 selects getBankActivityList and 2 selects
            // getCorpActivityList.
            switch (i)
            {
                case 0:
                    activities = host.entry.getActivityList();
                    break;
                case 1:
                    activities = host.entry.getBankActivityList();
                    break;
                case 2:
                    activities = host.entry.getCorpActivityList();
                    break;
            }
            // position is the row index inside the selected list, which is the list the tapped
            // list view shows.
            ActivityEntry bean = activities.get(position);
            String acId = bean.getAcId();
            String address = bean.getAcAddr();
            String title = bean.getAcTitle();
            String beginDate = bean.getAcBeginDate();
            NavigationHelper.openActivityDetail(host.context, acId, title, beginDate, address);
        }
    }
