/*
 * Opens the notice at a fixed position in the in-app web activity. It passes the notice's relative
 * URL appended to a fixed site prefix, the notice's title and a native flag of true. The position
 * is captured at creation, but the notice is read from the adapter's list at click time.
 */
package com.icbc.sd.labor.adapter;

import android.content.Intent;
import android.view.View;

import com.icbc.sd.labor.web.ICBCSDWebActivity;

class NoticeClickListener implements View.OnClickListener {

    final NoticePagerAdapter adapter;

    final int position;

    NoticeClickListener(NoticePagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, ICBCSDWebActivity.class);
        intent.putExtra("url", "https://www.bank-portal.example" + adapter.notices.get(position).getUrl());
        intent.putExtra("title", adapter.notices.get(position).getTitle());
        intent.putExtra("native", true);
        adapter.activity.startActivity(intent);
    }
}
