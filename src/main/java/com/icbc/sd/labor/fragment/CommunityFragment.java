/*
 * Runs the community tab: a grid of menu buttons, a list of notices, and a manager entry that is
 * shown only when the user holds a role in the current community. Notices are requested with
 * CmuNoticeRequest, and the results come back over EventBus. A NoticeListEvent is turned into a
 * CmuStatusEvent, and both end in the same handler, which refills noticeList in place for the
 * adapter. When the view is created, a task posted 100 ms later starts the pull-to-refresh, which
 * sends the first request. A LoginEvent re-checks the role and requests again; a
 * UserInfoChangedEvent only re-checks the role.
 */
package com.icbc.sd.labor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.NoticeAdapter;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.base.BaseFragment;
import com.icbc.sd.labor.beans.CmuNotice;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.event.CmuStatusEvent;
import com.icbc.sd.labor.event.LoginEvent;
import com.icbc.sd.labor.event.NoticeListEvent;
import com.icbc.sd.labor.event.UserInfoChangedEvent;
import com.icbc.sd.labor.listener.ButtonTouchListener;
import com.icbc.sd.labor.menu.CommManagerActivity;
import com.icbc.sd.labor.menu.UserRepairActivity;
import com.icbc.sd.labor.request.CmuNoticeRequest;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.NavigationHelper;
import com.icbc.sd.labor.utils.StringUtils;
import com.icbc.sd.labor.web.ICBCSDWebActivity;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CommunityFragment extends BaseFragment
    implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Each constructor call overwrites this; getInstance returns the latest one or builds a new
     * one.
     */
    private static CommunityFragment instance;

    public CommunityFragment() {
        instance = this;
    }

    public static CommunityFragment getInstance() {
        return instance != null ? instance : new CommunityFragment();
    }

    /**
     * Does nothing before onCreateView, because rootView is still null then.
     */
    private void updateRoleToggle() {
        if (rootView != null) {
            if (hasCommunityRole()) {
                rootView.findViewById(R.id.fragment_commu_role_toggle).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.fragment_commu_role_toggle).setVisibility(View.GONE);
            }
        }
    }

    private boolean hasCommunityRole() {
        boolean hasCommuRole = false;
        try {
            // Roles are entries separated by "|", each in the form id_part. For example,
            // "12_a|34_b" with cmuId "34" matches the second entry. Entries without exactly one
            // underscore are skipped. Any exception is logged and yields false.
            String rolesInfo = AppSession.getInstance().getCommunityRoles();
            if (!StringUtils.isBlank(rolesInfo)) {
                // The pipe is escaped because split takes a regular expression.
                String[] rolesArray = rolesInfo.split("\\|");
                for (String role : rolesArray) {
                    String[] roleInfoArray = role.split("_");
                    if (roleInfoArray.length == 2) {
                        String commuId = roleInfoArray[0];
                        if (Constants.cmuId.equals(commuId)) {
                            hasCommuRole = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.log(e);
        }
        return hasCommuRole;
    }

    /** 通知的adapter */
    private BaseAdapter adapter;
    /** 通知的列表 */
    private List<CmuNotice> noticeList;
    protected AQuery query;
    private View rootView;

    private void initMenuListeners() {
        // One touch listener is shared by all six buttons, each of which also gets this fragment
        // as its click listener.
        ButtonTouchListener listener = new ButtonTouchListener();
        rootView.findViewById(R.id.menu_left).setOnTouchListener(listener);
        rootView.findViewById(R.id.menu_right).setOnTouchListener(listener);
        rootView.findViewById(R.id.menu_center).setOnTouchListener(listener);
        rootView.findViewById(R.id.menu_left_second).setOnTouchListener(listener);
        rootView.findViewById(R.id.menu_right_second).setOnTouchListener(listener);
        rootView.findViewById(R.id.fragment_commu_role_toggle).setOnTouchListener(listener);

        rootView.findViewById(R.id.menu_left).setOnClickListener(this);
        rootView.findViewById(R.id.menu_right).setOnClickListener(this);
        rootView.findViewById(R.id.menu_center).setOnClickListener(this);
        rootView.findViewById(R.id.menu_left_second).setOnClickListener(this);
        rootView.findViewById(R.id.menu_right_second).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_commu_role_toggle).setOnClickListener(this);
    }

    private void initNoticeList() {
        // The adapter keeps this list object, so the event handler refills it in place instead of
        // replacing it.
        noticeList = new ArrayList<CmuNotice>();

        ListView notices = (ListView) rootView.findViewById(R.id.cmu_notice_list);
        adapter = new NoticeAdapter(thisActivity, noticeList);
        notices.setAdapter(adapter);
        notices.setOnItemClickListener(this);
        notices.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Package-private so that CommunityRefreshTask can call autoRefresh on it.
     */
    PtrClassicFrameLayout refreshLayout;

    public void initRefreshLayout() {
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.refresh_layout);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(new CommunityRefreshHandler(this));
    }

    /**
     * After 100 ms the posted task calls autoRefresh, which leads to CommunityRefreshHandler
     * sending the notice request.
     */
    public void finishRefreshDelayed() {
        refreshLayout.postDelayed(new CommunityRefreshTask(this), 100L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_commu_role_toggle:
                NavigationHelper.openActivity(thisActivity, CommManagerActivity.class);
                break;
            case R.id.menu_left_second:
                // UserRepairActivity opens only when redirectToLoginIfNeeded returns false.
                if (!NavigationHelper.redirectToLoginIfNeeded(thisActivity)) {
                    NavigationHelper.openActivity(thisActivity, UserRepairActivity.class);
                }
                break;
            case R.id.menu_left:
                NavigationHelper.openServicePhone(thisActivity);
                break;
            case R.id.menu_right_second:
                NavigationHelper.openMyPayments(thisActivity);
                break;
            case R.id.menu_right:
                NavigationHelper.openMyComplaints(thisActivity);
                break;
            // The centre button has a touch listener but nothing happens on click.
            case R.id.menu_center:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_community, container, false);
        query = new AQuery(rootView);
        // Registered before the first request is sent so that its result is received; unregistered
        // in onDestroyView.
        EventBus.getDefault().register(this);
        initMenuListeners();
        initNoticeList();
        updateRoleToggle();
        initRefreshLayout();
        // Must follow initRefreshLayout, because the posted task uses refreshLayout.
        finishRefreshDelayed();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onEventMainThread(CmuStatusEvent event) {
        // The refresh stops for any event, but only action 1 changes the screen. A retCode other
        // than "0" shows its message and keeps the old notices; "0" hides the tip and replaces the
        // list.
        refreshLayout.refreshComplete();
        if (event.action == 1) {
            if (!"0".equals(event.retCode)) {
                TextView title = (TextView) rootView.findViewById(R.id.notice_title_tip);
                title.setVisibility(View.VISIBLE);
                title.setText(event.message);
            } else {
                ((TextView) rootView.findViewById(R.id.notice_title_tip)).setVisibility(View.GONE);
                this.noticeList.clear();
                this.noticeList.addAll(event.notices);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * NoticeListParser posts NoticeListEvent; it is handed on as the CmuStatusEvent handled above,
     * with the community check code and message in place of retCode and message.
     */
    public void onEventMainThread(NoticeListEvent event) {
        CmuStatusEvent status = new CmuStatusEvent(event.status);
        status.retCode = event.checkCode;
        status.message = event.checkCodeMsg;
        // When the incoming event carries no notices, the new CmuStatusEvent keeps its own notices
        // value.
        if (event.notices != null) status.notices = event.notices;
        onEventMainThread(status);
    }

    public void onEventMainThread(LoginEvent event) {
        updateRoleToggle();
        // A login can change both the role and the notices, so the role is re-checked and notices
        // are fetched again.
        new CmuNoticeRequest(0).execute();
    }

    public void onEventMainThread(UserInfoChangedEvent event) {
        updateRoleToggle();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // There is no header row, so the position is used directly as the list index.
        String url = noticeList.get(position).getUrl();
        Intent it = new Intent(thisActivity, ICBCSDWebActivity.class);
        // 指定要打开的页面
        it.putExtra("url", url);
        it.putExtra("close", true);
        it.putExtra("rename", true);
        it.putExtra("native", true);
        // Unlike the bank screen's pages, notice pages are opened with refresh set to true.
        it.putExtra("refresh", true);
        startActivity(it);
    }
}
