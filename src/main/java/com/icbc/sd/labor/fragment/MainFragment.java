/*
 * Builds and runs the app's home screen: a header with estate name, user, points and weather, a
 * menu pager, and news, goods, activity and square lists. onCreateView inflates the layout,
 * registers on EventBus and fills the static parts, then starts a weather request and a main-data
 * request; all lists read the shared `entry` object that MainDataRequest fills. Replies come back
 * as events handled on the main thread, and LoadDoneEvent rebuilds the lists from `entry`.
 * Pull-to-refresh (MainRefreshHandler) and choosing another estate in the drop-down popup (through
 * a posted LoginEvent) re-run the same two requests.
 */
package com.icbc.sd.labor.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.ActivityPagerAdapter;
import com.icbc.sd.labor.adapter.ShopGoodAdapter;
import com.icbc.sd.labor.adapter.NewsAdapter;
import com.icbc.sd.labor.adapter.ArticleAdapter;
import com.icbc.sd.labor.adapter.MainMenuPagerAdapter;
import com.icbc.sd.labor.adapter.OnMenuItemSelectedListener;
import com.icbc.sd.labor.event.LoginEvent;
import com.icbc.sd.labor.event.UploadProgressEvent;
import com.icbc.sd.labor.event.UserInfoChangedEvent;
import com.icbc.sd.labor.event.LoadDoneEvent;
import com.icbc.sd.labor.event.LogoEvent;
import com.icbc.sd.labor.event.MessageRefreshEvent;
import com.icbc.sd.labor.event.NicknameChangedEvent;
import com.icbc.sd.labor.event.PointUpdateEvent;
import com.icbc.sd.labor.event.PointEvent;
import com.icbc.sd.labor.event.WeatherEvent;
import com.icbc.sd.labor.base.BaseFragment;
import com.icbc.sd.labor.beans.CityFactory;
import com.icbc.sd.labor.beans.FavCmuBean;
import com.icbc.sd.labor.beans.MainFragmentEntry;
import com.icbc.sd.labor.beans.MainFragmentEntry.ArticalEntry;
import com.icbc.sd.labor.beans.MainFragmentEntry.NewsEntry;
import com.icbc.sd.labor.beans.MainFragmentEntry.ShopGoodEntry;
import com.icbc.sd.labor.beans.MenuEntry;
import com.icbc.sd.labor.beans.Weather;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.listener.ButtonTouchListener;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.request.PointSignRequest;
import com.icbc.sd.labor.request.WeatherRequest;
import com.icbc.sd.labor.request.MainDataRequest;
import com.icbc.sd.labor.location.LocationAndSelectCityActivity;
import com.icbc.sd.labor.login.LoginActivity;
import com.icbc.sd.labor.menu.ActMainActivity;
import com.icbc.sd.labor.menu.ArticlePresentActivity;
import com.icbc.sd.labor.menu.BeidouMainActivity;
import com.icbc.sd.labor.menu.SquareMainActivity;
import com.icbc.sd.labor.qrcode.QRCodeScanActivity;
import com.icbc.sd.labor.settings.UserInfomationSettingActivity;
import com.icbc.sd.labor.settings.UserMessageActivity;
import com.icbc.sd.labor.utils.StringUtils;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.NavigationHelper;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.PreferenceUtils;
import com.icbc.sd.labor.web.ICBCSDWebActivity;

import de.greenrobot.event.EventBus;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 首页fragment
 */
public class MainFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        OnMenuItemSelectedListener {

    /**
     * Holds the most recently constructed fragment; every constructor call overwrites it, and
     * getInstance hands it back.
     */
    private static MainFragment instance = null;

    public MainFragment() {
        instance = this;
    }

    /**
     * Returns the last constructed fragment; when none exists, the new one becomes the instance
     * through the constructor.
     */
    public static MainFragment getInstance() {
        return instance != null ? instance : new MainFragment();
    }

    private AQuery query;
    /**
     * Titles for the activity tabs; their count also sets the pager's offscreen limit in
     * setupActPager.
     */
    private String[] tabTitles = new String[]{"全部", "同城", "周边"};
    /**
     * Package-visible so MainRefreshHandler can pass this same object to MainDataRequest; the
     * requests fill it, and the LoadDoneEvent handler and onItemClick read its lists.
     */
    MainFragmentEntry entry = new MainFragmentEntry();
    private View rootView;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * onMenuSelected receives an index into this list, so its order must match what
     * MainMenuPagerAdapter shows.
     */
    private List<MenuEntry> menuEntries = new ArrayList<>();

    /**
     * Falls back to a default title when no estate name is set; the points tip text built here is
     * rebuilt the same way by three event handlers.
     */
    private void initHeader() {
        String name = StringUtils.isBlank(Constants.estateName) ? "e家":
            Constants.estateName;
        query.id(R.id.navbar_title).text(name);
        query.id(R.id.main_fragment_signin_tips).text("已获得积分 : "
                + AppSession.getInstance().getPoints() + "分").visible();
    }

    /**
     * Only four views get the touch-feedback listener, but all nine clicks go to onClick, which
     * dispatches on view id.
     */
    private void bindClickListeners() {
        ButtonTouchListener touchListener = new ButtonTouchListener();
        rootView.findViewById(R.id.navbar_title).setOnTouchListener(
                touchListener);
        rootView.findViewById(R.id.main_qr_scan_btn).setOnTouchListener(
                touchListener);
        rootView.findViewById(R.id.main_fragment_signin).setOnTouchListener(
                touchListener);
        rootView.findViewById(R.id.estate_main_top_message_layout)
                .setOnTouchListener(touchListener);
        query.id(R.id.navbar_title).clicked(this);
        query.id(R.id.main_qr_scan_btn).clicked(this);
        query.id(R.id.main_fragment_icon).clicked(this);
        query.id(R.id.main_fragment_name).clicked(this);
        query.id(R.id.main_fragment_signin).clicked(this);
        query.id(R.id.main_fragment_act_more).clicked(this);
        query.id(R.id.main_fragment_goods_more).clicked(this);
        query.id(R.id.main_fragment_square_more).clicked(this);
        query.id(R.id.estate_main_top_message_layout).clicked(this);
    }

    private void initRefreshLayout() {
        refreshLayout = (PtrClassicFrameLayout) rootView
                .findViewById(R.id.refresh_layout);
        // Keeps horizontal swipes in the menu and activity pagers from starting a pull-to-refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout
                .setPtrHandler(new MainRefreshHandler(this));
    }

    /**
     * A missing "show_tips" preference reads as 0, so the message badge stays hidden until
     * something stores a positive count.
     */
    private void updateTopMessageTips() {
        if (PreferenceUtils.getInt(thisActivity, "show_tips", 0) > 0)
            query.id(R.id.estate_main_top_message_tips).visible();
        else query.id(R.id.estate_main_top_message_tips).gone();
    }

    /**
     * Glide is bound to this fragment, so the load follows its lifecycle; a blank icon URL or a
     * failed load both end on the default icon.
     */
    private void loadUserIcon() {
        String iconUrl = AppSession.getInstance().getUserIcon();
        ImageView iconView = (ImageView) rootView
                .findViewById(R.id.main_fragment_icon);
        if (StringUtils.isNotBlank(iconUrl)) {
            String url = DisplayUtils.getImageUrl(iconUrl);
            Glide.with(this).load(url).error(R.drawable.icon_default).into(iconView);
        } else {
            Glide.with(this).load(R.drawable.icon_default)
                    .into(iconView);
        }
    }

    private void updateUserInfo() {
        String name = AppSession.getInstance().getUserNick();
        if (StringUtils.isNotBlank(name)) {
            query.id(R.id.main_fragment_name).text(name);
        } else {
            query.id(R.id.main_fragment_name).text("登录");
        }

        // AQuery's image(url, memCache, fileCache, targetWidth, fallbackId) caches in memory and
        // on disk, and shows the bundled background if the download fails.
        if (StringUtils.isBlank(Constants.topBgUrl)) {
            query.id(R.id.main_top_bg).image(R.drawable.user_info_bg);
        } else {
            query.id(R.id.main_top_bg).image(Constants.topBgUrl
                    , true, true, 0, R.drawable.user_info_bg);
        }
    }

    private void updateSignInState() {
        // 根据存储的签到日期情况刷新签到按钮状态
        if (PreferenceUtils.getString(thisActivity, "sign", "").equals(
                new SimpleDateFormat("yyyyMMdd").format(new Date()))) {
            query.id(R.id.main_fragment_signin).text("已签到");
        } else {
            query.id(R.id.main_fragment_signin).text("签到有积分");
        }
    }

    /**
     * Each setup method builds a new adapter over the current `entry` list; onItemClick later
     * indexes that same list by row position.
     */
    private void setupNewsList() {
        ListView listView = (ListView) rootView
                .findViewById(R.id.main_fragment_news_list);
        listView.setAdapter(new NewsAdapter(thisActivity, entry.getNews()));
        listView.setOnItemClickListener(this);
    }

    private void setupActPager() {
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.fragment_main_act_pages);
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.fragment_main_act_tabs);
        pager.setAdapter(new ActivityPagerAdapter(thisActivity, tabTitles, entry));
        tabLayout.setupWithViewPager(pager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // An offscreen limit equal to the tab count keeps all three tab pages alive while swiping.
        pager.setCurrentItem(0);
        pager.setOffscreenPageLimit(tabTitles.length);
    }

    private void setupDealList() {
        ListView listView = (ListView) rootView.findViewById(R.id.fragment_main_deal_list);
        listView.setAdapter(new ShopGoodAdapter(thisActivity, entry.getGoods()));
        listView.setOnItemClickListener(this);
    }

    private void setupSquareList() {
        ListView listView = (ListView) rootView.findViewById(R.id.fragment_main_square_list);
        listView.setAdapter(new ArticleAdapter(thisActivity, entry.getArticals()));
        listView.setOnItemClickListener(this);
    }

    /**
     * Whether the popup layout is in the view tree is the only open/closed state; there is no
     * separate flag.
     */
    private void togglePopSelectEstate() {
        if (rootView.findViewById(R.id.pop_select_estate_layout) == null)
            showSelectEstatePopup();
        else
            hideSelectEstatePopup();
    }

    private void showSelectEstatePopup() {
        //添加popupTip布局
        LayoutInflater inflater = LayoutInflater.from(thisActivity);
        // Inflated without a parent, so the params built below decide its size. Its root must
        // carry the id pop_select_estate_layout, because the toggle, hideSelectEstatePopup and
        // onClick all find it by that id.
        View popSelectEstate = inflater.inflate(R.layout.layout_pop_down_select_estate, null);

        // A click on the popup's background reaches onClick under the pop_select_estate_layout id
        // and closes the popup.
        popSelectEstate.setOnClickListener(this);

        ButtonTouchListener touchListener = new ButtonTouchListener();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Placing the popup below the nav bar leaves the title clickable, so a second tap on it
        // closes the popup.
        lp.addRule(RelativeLayout.BELOW, R.id.main_top_nav);

        ((ViewGroup) rootView).addView(popSelectEstate, lp);
        // The panel slides in from above by 60% of the space below the nav bar; for example, a
        // 1000 px root with dip2px(50f) returning 150 gives (1000 - 150) * 0.6 = 510, so it moves
        // from -510 to 0 over 300 ms.
        int viewHeight = (int)((rootView.getHeight() - DisplayUtils.dip2px(50f)) * 0.6);
        ObjectAnimator anim = ObjectAnimator.ofFloat(popSelectEstate.findViewById(R.id.pop_select_estate_layout_sub),
                "translationY", -viewHeight, 0).setDuration(300);
        anim.addListener(new AnimationEndListener(popSelectEstate));
        anim.start();

        // show arrow
        TextView navTitle = (TextView) rootView.findViewById(R.id.navbar_title);
        // setCompoundDrawables draws nothing unless bounds are set, so they are set to the
        // drawable's minimum size first.
        Drawable drawable= getResources().getDrawable(R.drawable.main_nav_arrow_up);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        navTitle.setCompoundDrawables(null, null, drawable, null);

        ((TextView) popSelectEstate.findViewById(R.id.pop_select_estate_city))
                .setText(Constants.cityName);

        popSelectEstate.findViewById(R.id.pop_select_estate_btn)
                .setOnTouchListener(touchListener);
        popSelectEstate.findViewById(R.id.pop_select_estate_btn)
                .setOnClickListener(this);
        popSelectEstate.findViewById(R.id.pop_select_estate_more)
                .setOnClickListener(this);
        popSelectEstate.findViewById(R.id.pop_select_estate_city)
                .setOnClickListener(this);
    }

    /**
     * Does nothing when the popup is closed, which lets onPause call it unconditionally; it
     * restores the down arrow before removing the view.
     */
    private void hideSelectEstatePopup() {
        View popSelectEstate = rootView.findViewById(R.id.pop_select_estate_layout);
        if (popSelectEstate != null) {
            // hide arrow
            TextView navTitle = (TextView) rootView.findViewById(R.id.navbar_title);
            Drawable drawable = getResources().getDrawable(R.drawable.main_nav_arrow_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            navTitle.setCompoundDrawables(null, null, drawable, null);

            ((ViewGroup) rootView).removeView(popSelectEstate);
        }
    }

    @Override
    public void onMenuSelected(int menuIndex) {
        // Dispatches on the entry's icon id rather than its position, so reordering menuEntries
        // keeps each target; an icon without a case does nothing.
        switch (menuEntries.get(menuIndex).getIcon()) {
            case R.drawable.main_menu_square:
                //广场
                NavigationHelper.openActivity(thisActivity,
                        SquareMainActivity.class);
                break;
            case R.drawable.main_menu_act:
                //活动
                NavigationHelper.openActivity(thisActivity,
                        ActMainActivity.class);
                break;
            case R.drawable.main_menu_baby:
                //北斗宝贝
                NavigationHelper.openActivity(thisActivity,
                        BeidouMainActivity.class);
                break;
            case R.drawable.main_menu_shop:
                //商业街
                NavigationHelper.openShopIndex(thisActivity);
                break;
        }
    }

    public void initMenu() {
        // The fragment is shared (getInstance), so its view and this menu can be built again.
        menuEntries.clear();
        menuEntries.add(new MenuEntry(R.drawable.main_menu_act, "活动"));
        menuEntries.add(new MenuEntry(R.drawable.main_menu_shop, "商业街"));
        menuEntries.add(new MenuEntry(R.drawable.main_menu_baby, "北斗宝贝"));
        menuEntries.add(new MenuEntry(R.drawable.main_menu_square, "广场"));
        menuEntries.add(new MenuEntry(R.drawable.main_menu_walking, "健步走"));

        ViewPager viewPager = (ViewPager) rootView
                .findViewById(R.id.main_framgment_menu_pager);
        // Five entries fit on a page, so the page count rounds up: 5 entries give 5 / 5 = 1 with
        // remainder 0, so 1 page, and 6 entries give 1 plus 1 for the remainder, so 2 pages.
        int pages = menuEntries.size() / 5;
        if (menuEntries.size() % 5 > 0) {
            pages++;
        }

        MainMenuPagerAdapter mMenuPagerAdapter = new MainMenuPagerAdapter(thisActivity,
                menuEntries);
        mMenuPagerAdapter.setItemListener(this);

        // All menu pages are kept offscreen, so none is rebuilt while swiping.
        viewPager.setOffscreenPageLimit(pages);
        viewPager.setAdapter(mMenuPagerAdapter);
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navbar_title:{
                // 如果没有登录就跳到登录页面
                if (!NavigationHelper.redirectToLoginIfNeeded(thisActivity)) {
                    // Runs only when the login check did not redirect, so the estate popup opens
                    // only for a logged-in user.
                    togglePopSelectEstate();
                }
                break;
            }
            case R.id.estate_main_top_message_layout: {
                // 跳转到消息中心
                NavigationHelper.openActivityByCondition(thisActivity,
                        UserMessageActivity.class, LoginActivity.class,
                        AppSession.getInstance().isLoggedIn());
                break;
            }
            case R.id.main_fragment_icon:
            case R.id.main_fragment_name:
                // 如果用户没有登录就跳到登录页面，否则跳到相应的页面
                NavigationHelper.openActivityByCondition(thisActivity,
                        UserInfomationSettingActivity.class,
                        LoginActivity.class, AppSession.getInstance().isLoggedIn());
                break;
            case R.id.main_fragment_signin:
                // 如果用户没有登录就跳到登录页面，否则跳到相应的页面
                if (!NavigationHelper
                        .redirectToLoginIfNeeded(thisActivity)) {
                    // The sign-in result arrives later as a PointEvent, which updates the button
                    // and the points.
                    PointSignRequest signRequest = new PointSignRequest();
                    signRequest.execute();
                }
                break;
            case R.id.main_qr_scan_btn:
                // 打开扫码页面
                NavigationHelper
                        .openActivity(thisActivity, QRCodeScanActivity.class);
                break;
            case R.id.main_fragment_act_more:
                // 进入活动中心
                NavigationHelper.openActivity(
                        thisActivity, ActMainActivity.class);
                break;
            case R.id.main_fragment_goods_more:
                NavigationHelper.openHotGoods(thisActivity);
                break;
            case R.id.main_fragment_square_more:
                // 进入广场信息中心
                NavigationHelper.openActivity(thisActivity,SquareMainActivity.class);
                break;
            case R.id.pop_select_estate_layout:
                togglePopSelectEstate();
                break;
            case R.id.pop_select_estate_city:
            case R.id.pop_select_estate_more: {
                hideSelectEstatePopup();
                NavigationHelper.openActivity(thisActivity, LocationAndSelectCityActivity.class);
                break;
            }
            case R.id.pop_select_estate_btn:
                // The button's tag holds the chosen community; with no tag, the click just closes
                // the popup.
                FavCmuBean bean = (FavCmuBean) v.getTag();
                if (bean == null) {
                    // hide popup
                    hideSelectEstatePopup();
                } else {
                    // The city id is the first four characters of the community id, so the id must
                    // be at least four characters long or substring throws.
                    String cityId = bean.getCmuId().substring(0, 4);
                    String cityName = CityFactory.getInstance()
                            .getCityName(cityId);
                    // save to prefs
                    PreferenceUtils.putString(thisActivity, "city_id", cityId);
                    PreferenceUtils.putString(thisActivity, "city_name", cityName);
                    PreferenceUtils.putString(thisActivity, "estate_id", bean.getCmuId());
                    PreferenceUtils.putString(thisActivity, "estate_name", bean.getCmuName());
                    // init data
                    Constants.estateName = bean.getCmuName();
                    Constants.estateId = bean.getCmuId();
                    Constants.cityName = cityName;
                    Constants.cityId = cityId;

                    // The LoginEvent makes this fragment's own handler, and any other subscribers,
                    // reload for the new estate; the handler runs because estateId was just set.
                    EventBus.getDefault().post(new LoginEvent());

                    hideSelectEstatePopup();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every call inflates a new view and rebuilds the menu, because getInstance can hand the
        // same fragment out again.
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        query = new AQuery(rootView);
        // Must stay paired with the unregister in onDestroyView; greenrobot EventBus throws if an
        // already registered subscriber registers again.
        EventBus.getDefault().register(this);

        initHeader();
        initMenu();
        bindClickListeners();
        updateSignInState();
        updateUserInfo();
        loadUserIcon();
        initRefreshLayout();
        updateTopMessageTips();

        // Both requests start after registration, so their WeatherEvent and LoadDoneEvent replies
        // reach this fragment.
        new WeatherRequest().execute();
        new MainDataRequest(entry).execute();

        return rootView;
    }

    /**
     * Reloads only when an estate is chosen; with a blank estateId the screen keeps its current
     * content.
     */
    public void onEventMainThread(LoginEvent event) {
        if (StringUtils.isNotBlank(Constants.estateId)) {
            initHeader();
            updateUserInfo();
            loadUserIcon();
            new WeatherRequest().execute();
            new MainDataRequest(entry).execute();
        }
    }

    /**
     * Event type codes drive the avatar upload display: 0 reloads the icon from the session, 1
     * shows the picked image, 2 shows the progress label, 3 sets it (progress 42 shows "42%"), 4
     * hides it and 5 shows a failure text.
     */
    public void onEventMainThread(UploadProgressEvent event) {
        switch (event.type) {
            case 0:
                loadUserIcon();
                break;
            case 1:
                query.id(R.id.main_fragment_icon)
                        .image(event.image);
                break;
            case 2:
                query.id(R.id.main_fragment_icon_progress).visible();
                break;
            case 3:
                query.id(R.id.main_fragment_icon_progress)
                        .text(event.progress + "%");
                break;
            case 4:
                query.id(R.id.main_fragment_icon_progress).gone();
                break;
            case 5:
                query.id(R.id.main_fragment_icon_progress)
                        .text("上传失败");
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(UserInfoChangedEvent event) {
        updateSignInState();
        updateUserInfo();
        loadUserIcon();
        query.id(R.id.main_fragment_signin_tips).text("已获得积分 : "
                + AppSession.getInstance().getPoints() + "分").visible();
    }

    /**
     * The refresh spinner stops first, so it also ends when the load fails; a negative code leaves
     * the previous lists in place.
     */
    public void onEventMainThread(LoadDoneEvent event) {
        refreshLayout.refreshComplete();
        if (event.getCode() >= 0) {
            // Any exception while filling the lists is logged rather than thrown, so one bad list
            // does not crash the screen.
            try {
                query.id(R.id.main_fragment_people_count).text(String.format("本小区人数：%s人", entry.getOwnerNum()));

                setupNewsList();
                setupDealList();
                setupSquareList();
                setupActPager();
            } catch (Exception e) {
                LogUtils.log(e);
            }
        }
    }

    public void onEventMainThread(LogoEvent event) {
        // The logo may change while no view exists, so the update is skipped then.
        if (rootView != null) {
            if (StringUtils.isBlank(event.url)) {
                query.id(R.id.main_top_bg).image(R.drawable.user_info_bg);
            } else {
                query.id(R.id.main_top_bg).image(event.url,
                        true, true, 0, R.drawable.user_info_bg);
            }
        }
    }

    public void onEventMainThread(MessageRefreshEvent event) {
        updateTopMessageTips();
    }

    public void onEventMainThread(NicknameChangedEvent event) {
        query.id(R.id.main_fragment_name).text(AppSession.getInstance().getUserNick());
    }

    public void onEventMainThread(PointUpdateEvent event) {
        query.id(R.id.main_fragment_signin_tips).text("已获得积分 : "
                + AppSession.getInstance().getPoints() + "分").visible();
    }

    public void onEventMainThread(PointEvent event) {
        // Only these two result codes count as a successful sign-in; any other code shows the
        // failure text and stores nothing.
        if (event.getCode() == 8961 || event.getCode() == 8963) {
            query.id(R.id.main_fragment_signin).text("已签到");

            String today = new SimpleDateFormat("yyyyMMdd")
                    .format(new Date());
            // Saving today's date lets updateSignInState show the signed state again later on the
            // same day.
            PreferenceUtils.putString(thisActivity, "sign", today);

            String point = event.getPoints();
            if (StringUtils.isNotBlank(point)) {
                // A blank points value leaves the session's previous points in place.
                AppSession.getInstance().setPoints(point);
            }
            // Lets other subscribers, including this fragment's own PointUpdateEvent handler,
            // refresh their points display.
            EventBus.getDefault().post(new PointUpdateEvent());

            query.id(R.id.main_fragment_signin_tips).text("已获得积分 : "
                    + AppSession.getInstance().getPoints() + "分").visible();
        } else {
            query.id(R.id.main_fragment_signin).text("签到失败");
        }
    }

    public void onEventMainThread(WeatherEvent event) {
        Weather weather = event.getWeather();

        query.id(R.id.main_fragment_city).text(weather.getCity());
        query.id(R.id.main_fragment_weather).text(weather.getWeather());
    }

    /**
     * Each row position indexes straight into the `entry` list that the matching list view's
     * adapter was built from.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.fragment_main_square_list) {
            ArticalEntry artical = entry.getArticals().get(position);

            Intent i = new Intent(thisActivity, ArticlePresentActivity.class);
            i.putExtra("id", artical.getId());
            i.putExtra("PRESENT_FROM_NET", true);
            i.putExtra("title", artical.getTitle());
            i.putExtra("date", artical.getDateTime());
            i.putExtra("icon", artical.getAuthorIco());
            i.putExtra("user", artical.getAuthorName());
            i.putExtra("count", artical.getViewTimes());
            i.putExtra("coverImageMd5", artical.getMd5());
            startActivity(i);
        } else if (parent.getId() == R.id.fragment_main_deal_list) {
            ShopGoodEntry goodsInfo = entry.getGoods().get(position);

            Intent i = new Intent(thisActivity, ICBCSDWebActivity.class);
            // The goods URL is a path appended to the shop's base address before it is opened in
            // the web activity.
            i.putExtra("url", "https://www.labor-shop.example" + goodsInfo.getUrl());
            i.putExtra("title", "商品详情");
            i.putExtra("native", true);
            startActivity(i);
        } else if (parent.getId() == R.id.main_fragment_news_list) {
            NewsEntry newsInfo = entry.getNews().get(position);

            Intent i = new Intent(thisActivity, ICBCSDWebActivity.class);
            i.putExtra("url", newsInfo.getUrl());
            i.putExtra("native", true);
            i.putExtra("rename", true);
            i.putExtra("close", true);
            startActivity(i);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here means events arriving after the view is gone are not delivered to
        // this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Closing the popup on pause keeps it from still being open when the screen returns.
        hideSelectEstatePopup();
        super.onPause();
    }
}
