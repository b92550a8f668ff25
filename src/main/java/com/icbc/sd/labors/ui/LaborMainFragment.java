/*
 * Builds the labor home screen: a paged menu, the user's icon and nickname, sign-in state and
 * points, weather, and lists of notices, policies and goods. onCreateView inflates the layout,
 * wires the views, registers with EventBus and then starts a weather request and a
 * LaborMainRequest that is given the shared mainEntry. Results come back as events handled on the
 * main thread: DataLoadedEvent ends the pull-to-refresh and rebinds the three lists from
 * mainEntry, while other events update upload progress, user details, points and the sign-in
 * result. Pulling down reissues the same request on the same mainEntry through MainRefreshHandler,
 * so every load lands in one object.
 */
package com.icbc.sd.labors.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.DealAdapter;
import com.icbc.sd.labor.adapter.MenuPagerAdapter;
import com.icbc.sd.labor.adapter.NoticePagerAdapter;
import com.icbc.sd.labor.adapter.OnMenuItemClickListener;
import com.icbc.sd.labor.adapter.PolicyAdapter;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.base.BaseFragment;
import com.icbc.sd.labor.beans.LaborMainEntry;
import com.icbc.sd.labor.beans.MenuEntry;
import com.icbc.sd.labor.beans.Weather;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.event.DataLoadedEvent;
import com.icbc.sd.labor.event.PointEvent;
import com.icbc.sd.labor.event.PointUpdateEvent;
import com.icbc.sd.labor.event.UploadProgressEvent;
import com.icbc.sd.labor.event.UserInfoChangedEvent;
import com.icbc.sd.labor.event.WeatherEvent;
import com.icbc.sd.labor.listener.ButtonTouchListener;
import com.icbc.sd.labor.login.LoginActivity;
import com.icbc.sd.labor.menu.SquareMainActivity;
import com.icbc.sd.labor.request.LaborMainRequest;
import com.icbc.sd.labor.request.PointSignRequest;
import com.icbc.sd.labor.request.WeatherRequest;
import com.icbc.sd.labor.settings.UserInfomationSettingActivity;
import com.icbc.sd.labor.settings.UserMessageActivity;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.NavigationHelper;
import com.icbc.sd.labor.utils.PreferenceUtils;
import com.icbc.sd.labor.utils.StringUtils;
import com.icbc.sd.labor.web.ICBCSDWebActivity;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

/**
 * 劳务主页面，显示广告banner，以及中间的菜单
 */
public class LaborMainFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnMenuItemClickListener {

    /**
     * Root of the inflated layout; the bind methods return early while it is null, so a data event
     * before onCreateView does nothing.
     */
    private View rootView;

    /**
     * AQuery wrapper over rootView, used to find views by id and to set text, visibility and click
     * handlers in one chain.
     */
    private AQuery viewHelper;

    private PtrClassicFrameLayout refreshLayout;

    /**
     * Package-private so MainRefreshHandler can hand this same object to a new LaborMainRequest;
     * the bind methods read their lists from it, so replacing the object would cut them off from
     * later loads.
     */
    LaborMainEntry mainEntry = new LaborMainEntry();

    /**
     * Backing list for the menu pager; setupMenu clears it first, so building the view again does
     * not duplicate entries.
     */
    private List<MenuEntry> menuEntries = new ArrayList<MenuEntry>();

    // 单例,方便使用
    private static LaborMainFragment instance;

    /**
     * Each construction overwrites the static reference, so it always points at the most recently
     * created fragment.
     */
    public LaborMainFragment() {
        instance = this;
    }

    /**
     * Returns the last constructed fragment; when none exists yet, the new fragment becomes the
     * instance through its constructor.
     */
    public static LaborMainFragment getInstance() {
        if (instance != null) {
            return instance;
        }
        return new LaborMainFragment();
    }

    /**
     * One ButtonTouchListener is shared by three views for touch handling; clicks on all listed
     * ids go to onClick, which dispatches by view id.
     */
    private void bindListeners() {
        ButtonTouchListener buttonTouchListener = new ButtonTouchListener();
        this.rootView.findViewById(R.id.navbar_title).setOnTouchListener(buttonTouchListener);
        this.rootView.findViewById(R.id.main_fragment_signin).setOnTouchListener(buttonTouchListener);
        this.rootView.findViewById(R.id.estate_main_top_message_layout).setOnTouchListener(buttonTouchListener);
        viewHelper.id(R.id.navbar_title).clicked(this);
        viewHelper.id(R.id.main_qr_scan_btn).clicked(this);
        viewHelper.id(R.id.main_fragment_icon).clicked(this);
        viewHelper.id(R.id.main_fragment_name).clicked(this);
        viewHelper.id(R.id.main_fragment_signin).clicked(this);
        viewHelper.id(R.id.main_fragment_policy_more).clicked(this);
        viewHelper.id(R.id.estate_main_top_message_layout).clicked(this);
    }

    private void initRefreshLayout() {
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.refresh_layout);
        // Stops horizontal swipes, such as paging the banner or menu, from starting a
        // pull-to-refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(new MainRefreshHandler(this));
    }

    private void setupPolicyMoreDrawables() {
        // One drawable serves both "more" labels; setBounds to 10dp square is needed because
        // setCompoundDrawables draws with the drawable's own bounds rather than its intrinsic
        // size.
        Drawable drawable = getResources().getDrawable(R.drawable.arrow_right_small);
        drawable.setBounds(0, 0, DisplayUtils.dip2px(10.0F), DisplayUtils.dip2px(10.0F));
        ((TextView)rootView.findViewById(R.id.main_fragment_policy_more)).setCompoundDrawables(null, null, drawable, null);
        ((TextView)rootView.findViewById(R.id.main_fragment_deal_goods_more)).setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * A blank icon URL falls back to the default icon resource; a non-blank one goes through
     * getImageUrl first.
     */
    private void loadUserIcon() {
        String url = AppSession.getInstance().getUserIcon();
        ImageView imageView = (ImageView) rootView.findViewById(R.id.main_fragment_icon);
        if (StringUtils.isNotBlank(url)) {
            url = DisplayUtils.getImageUrl(url);
            // If the remote image fails to load, the default icon is shown instead.
            Glide.with(this).load(url).error(R.drawable.icon_default).into(imageView);
        }
        else {
            Glide.with(this).load(R.drawable.icon_default).into(imageView);
        }
    }

    private void initNickNameView() {
        LogUtils.log("init nick name view...");
        String name = AppSession.getInstance().getUserNick();
        // A blank nickname shows the login label in its place.
        if (StringUtils.isNotBlank(name)) {
            viewHelper.id(R.id.main_fragment_name).text(name);
        }
        else {
            viewHelper.id(R.id.main_fragment_name).text("登录");
        }
    }

    private void refreshSignInView() {
        // The "sign" preference holds the yyyyMMdd date of the last sign-in, written by the
        // PointEvent handler; the empty default never equals a formatted date, so a first run
        // shows the unsigned label.
        String savedDate = PreferenceUtils.getString(thisActivity, "sign", "");
        // Formatted with the device's default time zone, so the label falls back to unsigned once
        // the local date changes.
        String curDate = new SimpleDateFormat("yyyyMMdd").format(new Date());

        if (savedDate.equals(curDate)) {
            // 签到
            viewHelper.id(R.id.main_fragment_signin).text("已签到");
        }
        else {
            // 未签到
            viewHelper.id(R.id.main_fragment_signin).text("签到有积分");
        }
        // The points tip is shown whether or not the user has signed in today.
        viewHelper.id(R.id.main_fragment_signin_tips).text("已获得积分 : " + AppSession.getInstance().getPoints() + "分").visible();
    }

    private void bindPolicyList() {
        if (rootView == null) {
            return;
        }
        ListView listView = (ListView) rootView.findViewById(R.id.fragment_main_policy_list);

        // A new adapter is built on each load from mainEntry's current list; this fragment is the
        // item listener for both lists and tells them apart by parent id.
        PolicyAdapter adapter = new PolicyAdapter(thisActivity, mainEntry.getPolicyList());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
    }

    private void bindNoticeBanner() {
        if (rootView == null) {
            return;
        }
        List<LaborMainEntry.MainNotice> noticeList = mainEntry.getNoticeList();
        // With no notices both the banner and its header are hidden; otherwise both are made
        // visible again, since an earlier load may have hidden them.
        if (noticeList==null || noticeList.size()==0) {
            viewHelper.id(R.id.labor_main_ad).gone();
            viewHelper.id(R.id.labor_main_ad_header).gone();
            return;
        }
        viewHelper.id(R.id.labor_main_ad).visible();
        viewHelper.id(R.id.labor_main_ad_header).visible();
        ViewPager viewPager = (ViewPager)rootView.findViewById(R.id.labor_main_ad_banner);
        viewPager.setAdapter(new NoticePagerAdapter(thisActivity, noticeList));
        // Keeps every banner page in memory; for example 3 notices give an offscreen limit of 3.
        viewPager.setOffscreenPageLimit(noticeList.size());
        CircleIndicator indicator = (CircleIndicator)rootView.findViewById(R.id.labor_main_ad_indicator);
        indicator.setViewPager(viewPager);
    }

    private void bindGoodsList() {
        if (rootView == null) {
            return;
        }
        ListView listView = (ListView) rootView.findViewById(R.id.fragment_main_deal_goods_list);

        DealAdapter adapter = new DealAdapter(thisActivity, mainEntry.getGoodsList());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
    }

    /**
     * If the host activity is not a LaborMainActivity the cast throws, the exception is logged and
     * the click does nothing; page index 1 is selected on success.
     */
    private void switchToShopTab() {
        try {
            ((LaborMainActivity)getActivity()).setCurrentPage(1);
        }
        catch (Exception e) {
            LogUtils.log(e);
        }
    }

    @Override
    public void onMenuItemClick(int index) {
        // The index is the entry's position in menuEntries as built in setupMenu, so reordering
        // that list changes which branch runs; indices outside 0–4 are ignored.
        switch (index) {
            case 0:
                NavigationHelper.openActivity(thisActivity, LaborPolicyActivity.class);
                break;
            case 1:
                switchToShopTab();
                break;
            case 2:
                NavigationHelper.openActivity(thisActivity, LaborAdviseActivity.class);
                break;
            case 3:
                NavigationHelper.openActivity(thisActivity, SquareMainActivity.class);
                break;
            case 4:
                // Appends the unId query parameter from Constants to the activity-notice page
                // address and opens it in the in-app web activity with a title and the native
                // flag.
                HashMap<String, String> qryParam = new HashMap<String, String>();
                qryParam.put("unId", Constants.UN_ID);
                String url = "https://www.portal.example/app/labor/activityNotice/activityNoticeList.jsp";
                String h5url = DisplayUtils.appendParams(url, qryParam);
                Intent intent = new Intent(thisActivity, ICBCSDWebActivity.class);
                intent.putExtra("url", h5url);
                intent.putExtra("title", "活动通知");
                intent.putExtra("native", true);
                startActivity(intent);
            break;
        }
    }

    public void setupMenu() {
        // The add order below fixes each entry's index as seen by onMenuItemClick.
        menuEntries.clear();

        menuEntries.add(new MenuEntry(R.drawable.labor_main_menu_policy_center, "政策中心"));
        menuEntries.add(new MenuEntry(R.drawable.labor_main_menu_shop, "特惠商户"));
        menuEntries.add(new MenuEntry(R.drawable.labor_main_menu_advising, "意见建议"));
        menuEntries.add(new MenuEntry(R.drawable.labor_main_menu_interesting_union, "兴趣团体"));
        menuEntries.add(new MenuEntry(R.drawable.labor_main_menu_act_notice, "活动通知"));

        ViewPager menuViewPager = (ViewPager)rootView.findViewById(R.id.main_framgment_menu_pager);

        // 每页5个菜单，计算页数
        int menuCount = menuEntries.size() / 5;
        // Ceiling division by 5 menus per page: 5 entries give 5/5 = 1 with remainder 0, so 1
        // page; 7 entries give 1 with remainder 2, so 2 pages.
        if (menuEntries.size() % 5 > 0) {
            menuCount++;
        }

        MenuPagerAdapter pagerAdapter = new MenuPagerAdapter(thisActivity, menuEntries);
        pagerAdapter.setOnMenuItemClickListener(this);
        // The offscreen limit equals the page count, so every menu page stays alive.
        menuViewPager.setOffscreenPageLimit(menuCount);
        menuViewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.estate_main_top_message_layout:
                NavigationHelper.openActivityByCondition(thisActivity, UserMessageActivity.class, LoginActivity.class, AppSession.getInstance().isLoggedIn());
                break;
            case R.id.main_fragment_icon:
            case R.id.main_fragment_name:
                NavigationHelper.openActivityByCondition(thisActivity, UserInfomationSettingActivity.class, LoginActivity.class, AppSession.getInstance().isLoggedIn());
                break;
            case R.id.main_fragment_signin:
                // The sign-in request is sent only when redirectToLoginIfNeeded returns false; its
                // result arrives later as a PointEvent.
                if (!NavigationHelper.redirectToLoginIfNeeded(thisActivity)) {
                    new PointSignRequest().execute();
                }
                break;
            case R.id.main_fragment_policy_more:
                NavigationHelper.openActivity(thisActivity, LaborPolicyActivity.class);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView and viewHelper must be set before any setup call below, since all of them look
        // up views through them.
        rootView = inflater.inflate(R.layout.fragment_labor_main, container, false);
        viewHelper = new AQuery(rootView);

        setupMenu();
        initRefreshLayout();
        bindListeners();
        refreshSignInView();
        setupPolicyMoreDrawables();
        initNickNameView();
        loadUserIcon();
        // Registration comes before the two requests start, so their result events find a
        // subscriber.
        EventBus.getDefault().register(this);
        new WeatherRequest().execute();
        new LaborMainRequest(mainEntry).execute();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView; without it the bus would keep delivering to
        // a fragment whose views are gone, and the next onCreateView would register the same
        // object again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onEventMainThread(UploadProgressEvent event) {
        // The type selects one change to the icon or its progress label: 0 reloads the icon from
        // the session, 1 shows the event's image, 2 shows the label, 3 writes the percentage
        // (progress 40 shows "40%"), 4 hides it and 5 shows the upload-failed text; other values
        // are ignored.
        switch (event.type) {
            case 0:
                loadUserIcon();
                break;
            case 1:
                viewHelper.id(R.id.main_fragment_icon).image(event.image);
                break;
            case 2:
                viewHelper.id(R.id.main_fragment_icon_progress).visible();
                break;
            case 3:
                viewHelper.id(R.id.main_fragment_icon_progress).text(event.progress + "%");
                break;
            case 4:
                viewHelper.id(R.id.main_fragment_icon_progress).gone();
                break;
            case 5:
                viewHelper.id(R.id.main_fragment_icon_progress).text("上传失败");
                break;
        }
    }

    public void onEventMainThread(DataLoadedEvent event) {
        // Refresh is completed even on failure so the pull header stops; the lists are rebound
        // only on success, so a failed load leaves the previous data on screen.
        refreshLayout.refreshComplete();
        if (!event.failed) {
            bindPolicyList();
            bindNoticeBanner();
            bindGoodsList();
        }
    }

    public void onEventMainThread(UserInfoChangedEvent event) {
        // Reloads the sign-in label, nickname and icon from the current session state.
        refreshSignInView();
        initNickNameView();
        loadUserIcon();
        viewHelper.id(R.id.main_fragment_signin_tips).text("已获得积分 : " + AppSession.getInstance().getPoints() + "分").visible();
    }

    public void onEventMainThread(PointUpdateEvent event) {
        viewHelper.id(R.id.main_fragment_signin_tips).text("已获得积分 : " + AppSession.getInstance().getPoints() + "分").visible();
    }

    public void onEventMainThread(PointEvent event) {
        // Only codes 8961 and 8963 mark the sign-in: the label changes, today's date is stored
        // under "sign" so refreshSignInView keeps showing it, and points are replaced only when
        // the event carries a non-blank value. Any other code shows the sign-in-failed text and
        // stores nothing.
        if (event.getCode() == 8961 || event.getCode() == 8963) {
            viewHelper.id(R.id.main_fragment_signin).text("已签到");
            String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
            PreferenceUtils.putString(thisActivity, "sign", date);
            String resultData = event.getPoints();
            if (StringUtils.isNotBlank(resultData)) {
                AppSession.getInstance().setPoints(resultData);
            }
            // Other subscribers are told the points changed; this fragment also receives the event
            // and rewrites the same tip.
            EventBus.getDefault().post(new PointUpdateEvent());
            viewHelper.id(R.id.main_fragment_signin_tips).text("已获得积分 : " + AppSession.getInstance().getPoints() + "分").visible();
        }
        else {
            viewHelper.id(R.id.main_fragment_signin).text("签到失败");
        }
    }

    public void onEventMainThread(WeatherEvent event) {
        Weather weather = event.getWeather();
        // City and weather text come straight from the event's Weather object.
        viewHelper.id(R.id.main_fragment_city).text(weather.getCity());
        viewHelper.id(R.id.main_fragment_weather).text(weather.getWeather());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.fragment_main_policy_list:
                // The click position indexes the list in mainEntry that the adapter was built
                // from; the entry's relative url is appended to the fixed portal host before
                // opening the web activity.
                LaborMainEntry.Policy policy = mainEntry.getPolicyList().get(position);
                Intent policyIntent = new Intent(thisActivity, ICBCSDWebActivity.class);
                policyIntent.putExtra("url", "https://www.portal.example" + policy.getUrl());
                policyIntent.putExtra("title", "政策详情");
                policyIntent.putExtra("native", true);
                startActivity(policyIntent);
                break;
            case R.id.fragment_main_deal_goods_list:
                LaborMainEntry.ShopGoodEntry entry = mainEntry.getGoodsList().get(position);
                Intent dealsIntent = new Intent(thisActivity, ICBCSDWebActivity.class);
                dealsIntent.putExtra("url", "https://www.portal.example" + entry.getUrl());
                dealsIntent.putExtra("title", "商品详情");
                dealsIntent.putExtra("native", true);
                startActivity(dealsIntent);
                break;
        }
    }
}
