/*
 * Shows a map screen with a side menu that slides in from the right over the content. The right
 * button inflates the menu once, adds it to the content view and animates its panel in from 150dp
 * off to the right over 200 ms. A tap on the dimmed background plays the reverse animation, and
 * OverlayRemoveListener receives the content view at its end. Menu rows 0 to 3 open other screens,
 * and the menu's bar returns to BeidouMainActivity.
 */
package com.icbc.sd.labor.menu;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.MenuAdapter;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.MenuEntry;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.NavigationHelper;

import java.util.ArrayList;
import java.util.List;

public class BeidouMapActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Inflated on the first show and reused afterwards; the null check keeps the list and click
     * listeners from being set up twice.
     */
    private View navView;

    private void bindClickListeners() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.right_btn).setOnClickListener(this);
    }

    private void showNavOverlay() {
        if (navView == null) {
            // It is inflated with no parent, so it has no layout params until it is added below.
            navView = getLayoutInflater().inflate(R.layout.layout_beidou_map_nav, null);
            initNavList();

            navView.findViewById(R.id.navbar).setOnClickListener(this);
            navView.findViewById(R.id.beidou_nav_bg).setOnClickListener(this);
        }

        //add overlay view
        ViewGroup decorView = (ViewGroup) findViewById(android.R.id.content);
        // Full-screen params with right gravity, so the background covers the screen and the panel
        // sits on the right edge.
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
        // A view can have only one parent, so navView must have been removed from the content
        // view, after the hide animation, before it is shown again; adding it a second time while
        // still attached throws IllegalStateException.
        decorView.addView(navView, lp);

        //animate
        ObjectAnimator.ofFloat(navView.findViewById(R.id.beidou_nav),
                "translationX", DisplayUtils.dip2px(150.0F), 0)
                .setDuration(200)
                .start();
    }

    /**
     * Needs navView to be non-null. This holds because beidou_nav_bg, its only trigger, exists
     * only inside the inflated overlay.
     */
    private void hideNavOverlay() {
        ViewGroup decorView = (ViewGroup) findViewById(android.R.id.content);
        //animate
        ObjectAnimator animator = ObjectAnimator.ofFloat(navView.findViewById(R.id.beidou_nav),
                "translationX", 0, DisplayUtils.dip2px(150.0F))
                .setDuration(200);
        // The overlay is removed only after the slide-out animation, so the animation stays
        // visible.
        animator.addListener(new OverlayRemoveListener(decorView));
        animator.start();
    }

    private void initNavList() {
        List<MenuEntry> entries = new ArrayList<>();
        // The first MenuEntry argument equals the row position that onItemClick switches on.
        entries.add(new MenuEntry(0, R.drawable.beidou_nav_activate, "激活"));
        entries.add(new MenuEntry(1, R.drawable.beidou_nav_add, "新增"));
        entries.add(new MenuEntry(2, R.drawable.beidou_nav_pay, "缴费"));
        entries.add(new MenuEntry(3, R.drawable.beidou_nav_invite, "邀请"));
        entries.add(new MenuEntry(4, R.drawable.beidou_nav_detail, "明细"));
        entries.add(new MenuEntry(5, R.drawable.beidou_nav_log, "日志"));

        ListView listView = (ListView) navView.findViewById(R.id.nav_list);
        listView.setOnItemClickListener(this);
        MenuAdapter adapter = new MenuAdapter(thisActivity, entries);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navbar:
                NavigationHelper.openActivity(this, BeidouMainActivity.class);
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.beidou_nav_bg:
                hideNavOverlay();
                break;
            case R.id.right_btn:
                showNavOverlay();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beidou_map);
        bindClickListeners();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 4 (detail) and 5 (log) have no case, so tapping them does nothing.
        switch (position) {
            case 0:   //activate
                NavigationHelper.openActivity(this, BeiDouActivationActivity.class);
                break;
            case 1:   //add
                NavigationHelper.openSubscribe(thisActivity);
                break;
            case 2:   //pay
                NavigationHelper.openActivity(this, BeidouBabyQrPresentActivity.class);
                break;
            case 3:   //invite
                NavigationHelper.openActivity(this, BeidouScanAndFocusActivity.class);
                break;
        }
    }
}
