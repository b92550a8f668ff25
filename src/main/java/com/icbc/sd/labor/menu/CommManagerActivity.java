/*
 * Shows two RepairWebFragment pages in a ViewPager and two tab buttons above it. The repair and
 * complain buttons jump to pages 0 and 1. onPageScrolled restyles both buttons from the page
 * position on every scroll frame, so the highlight follows swipes as well as taps. The back button
 * and the role toggle both close the screen.
 */
package com.icbc.sd.labor.menu;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.FragmentListAdapter;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.fragment.RepairWebFragment;
import com.icbc.sd.labor.listener.ButtonTouchListener;

import java.util.ArrayList;
import java.util.List;

public class CommManagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * List order sets the page index: index 0 holds the fragment with "pos" 1 and index 1 the one
     * with "pos" 2.
     */
    private List<Fragment> fragments;

    private void bindClickListeners() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.comm_role_toggle).setOnClickListener(this);
        findViewById(R.id.comm_manager_repair).setOnClickListener(this);
        findViewById(R.id.comm_manager_complain).setOnClickListener(this);

        ButtonTouchListener buttonTouch = new ButtonTouchListener();
        findViewById(R.id.comm_role_toggle).setOnTouchListener(buttonTouch);
        findViewById(R.id.comm_manager_repair).setOnTouchListener(buttonTouch);
        findViewById(R.id.comm_manager_complain).setOnTouchListener(buttonTouch);
    }

    /**
     * pos is the 0-based page index, not the 1-based "pos" argument the fragments receive.
     */
    private void selectTab(int pos) {
        ViewPager pager = (ViewPager) findViewById(R.id.comm_manager_pager);
        pager.setCurrentItem(pos);
    }

    private void initPager() {
        fragments = new ArrayList<>();

        Fragment fragment1 = new RepairWebFragment();
        Bundle args1 = new Bundle();
        // The fragments take "pos" counting from 1, one more than their page index.
        args1.putInt("pos", 1);
        fragment1.setArguments(args1);
        fragments.add(fragment1);
        
        Fragment fragment2 = new RepairWebFragment();
        Bundle args2 = new Bundle();
        args2.putInt("pos", 2);
        fragment2.setArguments(args2);
        fragments.add(fragment2);

        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        ViewPager viewPager = (ViewPager) findViewById(R.id.comm_manager_pager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
            // The role toggle closes this screen in the same way as the back button.
            case R.id.comm_role_toggle:
                finish();
                break;
            case R.id.comm_manager_repair:   //维修
                selectTab(0);
                break;
            case R.id.comm_manager_complain:   //投诉
                selectTab(1);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_manager);
        bindClickListeners();
        initPager();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // arg0 is the leftmost page visible. While scrolling from page 0 to 1 it stays 0, so
        // repair stays highlighted until page 1 has fully settled. Scrolling back from page 1, it
        // turns 0 as soon as page 0 appears.
        if (arg0 == 0) {
            Button repair = (Button) findViewById(R.id.comm_manager_repair);
            repair.setTextColor(Color.parseColor("#fefefe"));
            repair.setBackgroundResource(R.drawable.shape_current_step_btn_bg_selected);
            Button complain = (Button) findViewById(R.id.comm_manager_complain);
            complain.setTextColor(Color.parseColor("#333333"));
            complain.setBackgroundResource(R.drawable.shape_history_steps_btn_bg_normal);
        } else {
            Button repair = (Button) findViewById(R.id.comm_manager_repair);
            repair.setTextColor(Color.parseColor("#333333"));
            repair.setBackgroundResource(R.drawable.shape_current_step_btn_bg_normal);
            Button complain = (Button) findViewById(R.id.comm_manager_complain);
            complain.setTextColor(Color.parseColor("#fefefe"));
            complain.setBackgroundResource(R.drawable.shape_history_steps_btn_bg_selected);
        }
    }

    @Override
    public void onPageSelected(int arg0) {
    }
}
