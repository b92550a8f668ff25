/*
 * Runs the app's main screen: a four-page pager driven by a bottom tab bar, a plus button that
 * opens an animated overlay of three posting shortcuts, and startup work that reports unread tips
 * and asks the server for logo and version data. Tab index, pager position and fragment index all
 * name the same page. Clicks set the pager item, and the pager's onPageSelected callback then
 * moves the tab highlight. The overlay has no state field; whether it is open is read from the
 * view tree by its id, and while it is open a tab click only closes it. Server replies come back
 * through onAsyncRequestResponse, keyed by the action id each request was sent with.
 */
package com.icbc.sd.labor.main;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.android.pushservice.PushManager;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.TestActivity;
import com.icbc.sd.labor.adapter.MainFragmentPagerAdapter;
import com.icbc.sd.labor.application.AppManager;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.event.LoginEvent;
import com.icbc.sd.labor.event.LogoEvent;
import com.icbc.sd.labor.event.MessageRefreshEvent;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.base.BaseFragment;
import com.icbc.sd.labor.beans.UpdateInfo;
import com.icbc.sd.labor.fragment.FragmentFactory;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.listener.ButtonTouchListener;
import com.icbc.sd.labor.login.LoginActivity;
import com.icbc.sd.labor.menu.RichTextEditorActivity;
import com.icbc.sd.labor.menu.UserActActivity;
import com.icbc.sd.labor.menu.UserPostActivity;
import com.icbc.sd.labor.photos.PhotoCropActivity;
import com.icbc.sd.labor.photos.PhotoSelectActivity;
import com.icbc.sd.labor.push.PushUtils;
import com.icbc.sd.labor.settings.AppFindNewVersionActivity;
import com.icbc.sd.labor.utils.StringUtils;
import com.icbc.sd.labor.utils.MessageUtils;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.UpdateInfoParser;
import com.icbc.sd.labor.utils.NavigationHelper;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.PreferenceUtils;
import com.icbc.sd.labor.view.ICBCSDMainCustomViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces itself, so one onClick switch handles every tab, the plus
 * button and the overlay, and the pager reports page changes straight back here.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {

    /**
     * Fragments
     */
    private List<BaseFragment> fragments;

    /**
     * PagerAdapter
     */
    private FragmentPagerAdapter pagerAdapter;

    /**
     * ViewPager
     */
    private ViewPager viewPager;

    /**
     * Bottom nav tab items
     */
    private List<View> tabViews = new ArrayList<View>();

    /**
     * 退出时间
     */
    private long lastBackTime = 0;

    //========================================================================
    // General methods - Start
    //========================================================================
// ----------------------------------------------------- onCreate - Start   >>>>>

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Paired with the unregister in onDestroy; while registered, each LoginEvent runs
        // checkUpgrade again.
        EventBus.getDefault().register(this);

        // The fragments must exist before initViews, which hands this list to the pager adapter.
        initFragments();
        initViews();
        // The event is sent with post, not postSticky, so only subscribers already registered at
        // this moment receive it.
        showUnreadTips();
        // The request uses action id 0, so its reply is handled by handleHomeResponse.
        checkUpgrade();
    }

    /**
     * 处理Tab选中
     */
    private void selectTab(int indexSelected) {
        // Every tab is cleared first so exactly one stays selected; indexSelected must be 0 to 3,
        // matching the pager positions, or get throws.
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(false);
        }
        tabViews.get(indexSelected).setSelected(true);
    }

    /**
     * 处理首页接口返回
     */
    private void handleHomeResponse(String response) {
        try {
            LogUtils.log(response);
            JSONObject json = new JSONObject(response);
            // Nothing below runs unless retCode is the string "0"; any other code, or a missing
            // key (optString then gives an empty string), is ignored without a message.
            if ("0".equals(json.optString("retCode"))) {
                String logoUrl = DisplayUtils.getImageUrl(json.optString("logo"));
                Constants.logoUrl = logoUrl;
                // The logo is posted sticky, so subscribers that register later still get the
                // latest LogoEvent; it is also kept in the static Constants.logoUrl and in
                // preferences under estate_logo.
                EventBus.getDefault().postSticky(new LogoEvent(logoUrl));

                PreferenceUtils.putString(this, "estate_logo", logoUrl);

                // 100000 is the same number checkUpgrade sends as the client version, so the
                // update screen opens only when the server reports a larger one and
                // Constants.checkUpdate is set: "100001" opens it, "100000" does not. A missing or
                // non-numeric version makes parseInt throw, and the catch below logs it after the
                // logo has already been handled.
                if (Integer.parseInt(json.optString("version")) > 100000 && Constants.checkUpdate) {
                    String version = json.optString("version");
                    String versionCode = json.optString("versionCode");
                    String versionUrl = json.optString("versionUrl");
                    String versionLength = json.optString("versionLength");
                    String versionForce = json.optString("versionForce");
                    json.optString("versionDate");
                    String versionDesc = json.optString("versionDesc");

                    UpdateInfo updateInfo = new UpdateInfo();
                    updateInfo.setForce(versionForce);
                    updateInfo.setDescription(versionDesc);
                    updateInfo.setLength(versionLength);
                    updateInfo.setUrl(versionUrl);
                    updateInfo.setVersion_code(versionCode);
                    updateInfo.setVersion(version);

                    // UpdateInfo travels as an intent extra, so the type must be Serializable or
                    // Parcelable for this putExtra call to compile.
                    Intent it = new Intent(this, AppFindNewVersionActivity.class);
                    it.putExtra("update", updateInfo);
                    startActivity(it);
                }
            }
        } catch (JSONException e) {
            LogUtils.log(e);
        } catch (Exception e) {
            // This broad catch also takes the NumberFormatException from parseInt; in every case
            // the error is only logged.
            LogUtils.log(e);
        }
    }

    /**
     * 处理版本检查接口返回
     */
    private void handleUpgradeResponse(String response) {
        UpdateInfo updateInfo = UpdateInfoParser.parse(thisActivity, response);
        // There is no catch here, so a version that is not a whole number throws out of this
        // method; the 100000 threshold is the same one handleHomeResponse uses.
        if (Integer.parseInt(updateInfo.getVersion()) > 100000) {
            Intent it = new Intent(this, AppFindNewVersionActivity.class);
            it.putExtra("update", updateInfo);
            startActivity(it);
        }
    }

    /**
     * 创建Tab对应的Fragment
     */
    private void initFragments() {
        // The indices 0 to 3 given to FragmentFactory must stay in the same order as the tab views
        // added in initViews, since onClick and selectTab map positions to both by index.
        fragments = new ArrayList<BaseFragment>();
        fragments.add(FragmentFactory.create(0));
        fragments.add(FragmentFactory.create(1));
        fragments.add(FragmentFactory.create(2));
        fragments.add(FragmentFactory.create(3));
    }

    private void initViews() {
        // The layout's pager is cast to the custom pager class, so a different view type under
        // this id would throw ClassCastException.
        viewPager = (ICBCSDMainCustomViewPager) findViewById(R.id.main_viewpager);
        pagerAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A four-page pager has at most 3 neighbours on a side, so a limit of 4 keeps every page
        // alive when switching tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(this);

        // Cleared first so a second call to initViews does not add the tabs twice.
        tabViews.clear();
        tabViews.add(findViewById(R.id.main_tabbar_home));
        tabViews.add(findViewById(R.id.main_tabbar_wuye));
        tabViews.add(findViewById(R.id.main_tabbar_bank));
        tabViews.add(findViewById(R.id.main_tabbar_myself));
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setOnClickListener(this);
        }
        // The plus button is kept out of tabViews, so selectTab never marks it as selected.
        findViewById(R.id.main_tabbar_plus).setOnClickListener(this);

        // The 0.8f touch feedback applies only to the plus button; the menu items use the
        // no-argument constructor.
        ButtonTouchListener touchListener = new ButtonTouchListener(0.8f);
        findViewById(R.id.main_tabbar_plus).setOnTouchListener(touchListener);

        // selectTab is called directly because setting the item the pager already shows does not
        // fire onPageSelected.
        viewPager.setCurrentItem(0);
        selectTab(0);
    }

    private void showUnreadTips() {
        // A stored show_tips count above zero is broadcast again; zero, or a missing key that
        // reads as the default 0, posts nothing.
        int unRead = PreferenceUtils.getInt(thisActivity, "show_tips", 0);
        if (unRead > 0) {
            EventBus.getDefault().post(new MessageRefreshEvent(unRead));
        }
    }

// ----------------------------------------------------- onCreate - END <<<<<

    // ----------------------------------------------------- PopMenu - Start >>>>>
    private void togglePopMenu() {
        // The open state comes from the view tree: the overlay is found by its id while attached
        // and is gone once removed.
        if (findViewById(R.id.pop_select_menus_layout) == null) {
            showPopMenu();
        } else {
            hidePopMenu();
        }
    }

    private boolean isPopMenuShown() {
        return (findViewById(R.id.pop_select_menus_layout) != null);
    }

    /**
     * 显示menu
     */
    private void showPopMenu() {
        ViewGroup group = (ViewGroup) findViewById(R.id.layout_main);
        // The id check makes a second call a no-op while the overlay is already open.
        if (findViewById(R.id.pop_select_menus_layout) == null) {
            //plus按钮动画
            ImageView imageView = (ImageView) findViewById(R.id.main_tabbar_plus);
            // The plus icon turns from 0 to 45 degrees here, and hidePopMenu turns it from 45 back
            // to 0, so the two angles must stay in step.
            ObjectAnimator.ofFloat(imageView, "rotation", 0, 45).setDuration(100).start();

            View inflate = LayoutInflater.from(thisActivity).inflate(R.layout.layout_pop_menus, null);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
                    android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
            // The overlay is placed above the tab bar rather than over it, so the tabs stay
            // tappable and a tab click can close the menu in onClick.
            lp.addRule(RelativeLayout.ABOVE, R.id.main_tabbar);
            group.addView(inflate, lp);

            // Taps on the overlay's backdrop reach onClick under pop_select_menus_layout and close
            // the menu; this relies on the inflated root carrying that id.
            inflate.setOnClickListener(this);

            // One touch listener instance is shared by all three items.
            ButtonTouchListener touchListener = new ButtonTouchListener();

            View post_act = inflate.findViewById(R.id.pop_menu_post_act);
            post_act.setOnTouchListener(touchListener);
            post_act.setOnClickListener(this);

            View post_talk = inflate.findViewById(R.id.pop_menu_post_talk);
            post_talk.setOnTouchListener(touchListener);
            post_talk.setOnClickListener(this);

            View post_story = inflate.findViewById(R.id.pop_menu_post_story);
            post_story.setOnTouchListener(touchListener);
            post_story.setOnClickListener(this);

            // Each item grows and fades in from 0.2 to full size while spinning a full turn; the
            // middle item spins the other way.
            ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(post_act, "scaleX", 0.2f, 1.0f).setDuration(100);
            ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(post_act, "scaleY", 0.2f, 1.0f).setDuration(100);
            ObjectAnimator alpha1 = ObjectAnimator.ofFloat(post_act, "alpha", 0.2f, 1.0f).setDuration(100);
            ObjectAnimator rotation1 = ObjectAnimator.ofFloat(post_act, "rotation", 0, 360).setDuration(150);

            ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(post_talk, "scaleX", 0.2f, 1.0f).setDuration(100);
            ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(post_talk, "scaleY", 0.2f, 1.0f).setDuration(100);
            ObjectAnimator alpha2 = ObjectAnimator.ofFloat(post_talk, "alpha", 0.2f, 1.0f).setDuration(100);
            ObjectAnimator rotation2 = ObjectAnimator.ofFloat(post_talk, "rotation", 0, -360).setDuration(150);

            ObjectAnimator scaleX3 = ObjectAnimator.ofFloat(post_story, "scaleX", 0.2f, 1.0f).setDuration(100);
            ObjectAnimator scaleY3 = ObjectAnimator.ofFloat(post_story, "scaleY", 0.2f, 1.0f).setDuration(100);
            ObjectAnimator alpha3 = ObjectAnimator.ofFloat(post_story, "alpha", 0.2f, 1.0f).setDuration(100);
            ObjectAnimator rotation3 = ObjectAnimator.ofFloat(post_story, "rotation", 0, 360).setDuration(150);

            AnimatorSet animatorSet = new AnimatorSet();
            // setDuration on the set overrides every child, so all twelve animators run for 150 ms
            // despite their own 100 ms. The repeated playTogether calls add to the same set, so
            // the three items animate at once.
            animatorSet.setDuration(150);
            animatorSet.playTogether(scaleX1, scaleY1, alpha1, rotation1);
            animatorSet.playTogether(scaleX2, scaleY2, alpha2, rotation2);
            animatorSet.playTogether(scaleX3, scaleY3, alpha3, rotation3);
            animatorSet.start();
        }
    }

    private void hidePopMenu() {
        ViewGroup group = (ViewGroup) findViewById(R.id.layout_main);
        View view = findViewById(R.id.pop_select_menus_layout);
        // While the overlay is not attached nothing happens, and the icon keeps its angle.
        if (view != null) {
            ImageView imageView = (ImageView) findViewById(R.id.main_tabbar_plus);
            ObjectAnimator.ofFloat(imageView, "rotation", 45, 0).setDuration(100).start();

            // Removing the view is what isPopMenuShown later reads as closed.
            group.removeView(view);
        }
    }

    // ----------------------------------------------------- PopMenu - END <<<<<

    /**
     * 请求版本更新检查
     */
    public void checkUpgrade() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("clientUA", "1");
        params.put("channel", "021001");
        params.put("action", "upgrade.flowc");
        params.put("flowActionName", "version_upgrade");
        params.put("cmuid", Constants.cmuId);
        // The client's own version is sent as the fixed number 100000, the same threshold both
        // reply handlers compare against.
        params.put("version", String.valueOf(100000));
        // The session id is added only when non-empty, so a check made before login goes without
        // one, while the repeat call after a LoginEvent carries it.
        if (StringUtils.isNotEmpty(AppSession.getInstance().getSessionId())) {
            params.put("dse_sessionId", AppSession.getInstance().getSessionId());
        }
        LogUtils.log(params);
        doAsyncPostRequest(0,
                "https://www.bank.example/app/servlet/com.icbc.cte.cs.servlet.WithoutSessionReqServlet",
                params);
    }

    /**
     * 打开选择图片窗口
     */
    public void openPhotoSelect() {
        try {
            // Nothing opens without mounted external storage; in that case isSdCardMounted has
            // already shown the toast.
            if (isSdCardMounted()) {
                Intent it = new Intent(thisActivity, PhotoSelectActivity.class);
                it.putExtra("max", 10);//选择照片的数量
                it.putExtra("clazz", PhotoCropActivity.class.getName());
                it.putExtra("clazz2", RichTextEditorActivity.class.getName());
                thisActivity.startActivity(it);
            }
        } catch (Exception e) {
            // Any exception while starting the picker is logged and dropped, so the tap has no
            // visible effect.
            LogUtils.log(e);
        }
    }

    public boolean isSdCardMounted() {
        // Any state other than MEDIA_MOUNTED, a read-only mount included, counts as missing: a
        // toast is shown and false is returned.
        if (!(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))) {
            MessageUtils.showToast(thisActivity,
                    "\u6ca1\u6709\u627e\u5230SD\u5361,\u82e5\u6b63\u5728\u4f7f\u7528USB\u8fde\u63a5\u624b\u673a,\u8bf7\u5148\u5173\u95edUSB\u8fde\u63a5\u6a21\u5f0f");
            return false;
        }
        return true;
    }

    //========================================================================
    // General methods - End
    //========================================================================

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return the newest intent instead
        // of the launch one.
        setIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked. Any OK result is taken as a camera shot saved as
        // camera.jpg in the external storage root, and that path goes to the crop screen as a
        // one-element array.
        if (resultCode == Activity.RESULT_OK) {
            String[] photos = new String[]{Environment.getExternalStorageDirectory() + "/camera.jpg"};
            Intent intent = new Intent(this, PhotoCropActivity.class);
            intent.putExtra("photos", photos);
            intent.putExtra("clazz", RichTextEditorActivity.class.getName());
            startActivity(intent);
        }
    }

//========================================================================
// Implement methods - Start
//========================================================================

    @Override
    protected void onAsyncRequestResponse(String result, int actionId) {
        // Replies are routed by the action id given to doAsyncPostRequest, and checkUpgrade uses
        // 0; an id with no case is dropped.
        switch (actionId) {
            case 0:
                handleHomeResponse(result);
                break;
            case 1:
                handleUpgradeResponse(result);
                break;
            default:
                break;
        }
    }

//========================================================================
// Implement methods - END
//========================================================================


//============================================================
// Implement interface methods - Start
//============================================================

    @Override
    public void onClick(View v) {
        // While the menu is open, a tab click only closes it, so switching then takes a second
        // tap. Otherwise setCurrentItem runs without animation and, when the page changes, fires
        // onPageSelected, which moves the highlight.
        switch (v.getId()) {
            case R.id.main_tabbar_home:
                if (isPopMenuShown()) {
                    hidePopMenu();
                } else {
                    viewPager.setCurrentItem(0, false);//不做切换动画
                }
                break;
            case R.id.main_tabbar_wuye:
                if (isPopMenuShown()) {
                    hidePopMenu();
                } else {
                    viewPager.setCurrentItem(1, false);//不做切换动画
                }
                break;
            case R.id.main_tabbar_plus:
                // The plus button toggles instead of only closing, so the same tap both opens and
                // closes the menu.
                togglePopMenu();
                break;
            case R.id.main_tabbar_bank:
                if (isPopMenuShown()) {
                    hidePopMenu();
                } else {
                    viewPager.setCurrentItem(2, false);//不做切换动画
                }
                break;
            case R.id.main_tabbar_myself:
                if (isPopMenuShown()) {
                    hidePopMenu();
                } else {
                    viewPager.setCurrentItem(3, false);//不做切换动画
                }
                break;
            case R.id.pop_select_menus_layout:
                hidePopMenu();
                break;
            case R.id.pop_menu_post_story:
                // Each menu action closes the overlay before leaving, so it is not still open when
                // this screen shows again.
                hidePopMenu();
                openPhotoSelect();
                break;
            case R.id.pop_menu_post_talk:
                hidePopMenu();
                // Both target classes and the current login flag go to NavigationHelper, which
                // picks the screen to open.
                NavigationHelper.openActivityByCondition(thisActivity, UserPostActivity.class, LoginActivity.class, AppSession.getInstance().isLoggedIn());
                break;
            case R.id.pop_menu_post_act:
                hidePopMenu();
                NavigationHelper.openActivityByCondition(thisActivity, UserActActivity.class, LoginActivity.class, AppSession.getInstance().isLoggedIn());
                break;
            default:
                break;
        }
    }

    /**
     * Required by OnPageChangeListener; scroll progress needs no handling here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //this is intentional
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the highlight in step with swipes as well as tab clicks.
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //this is intentional
    }
//============================================================
// Implement interface methods - End
//============================================================

    @Override
    protected void onResume() {
        super.onResume();
        // push_flag defaults to true, so push starts unless false has been stored. startWork runs
        // on every resume, with the key PushUtils returns for api_key.
        if (PreferenceUtils.getBoolean(thisActivity, "push_flag", true)) {
            //开启百度推送功能
            PushManager.startWork(getApplicationContext(), 0, PushUtils.getMetaValue(this, "api_key"));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy to balance the register in onCreate, so no later
        // event reaches this finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(LoginEvent event) {
        // Under EventBus's naming rule this runs on the main thread. Sending the version request
        // again after login lets it carry the new session id.
        checkUpgrade();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) && event.getRepeatCount() == 0) {
            // onKeyDownByUser comes from BaseActivity and is cleared only on a first, non-repeated
            // back or home press.
            onKeyDownByUser = false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTimeMillis = System.currentTimeMillis();
            // Two back presses less than 2000 ms apart finish every activity and end the process.
            // For example, presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms show the
            // toast again. The field starts at 0, so the first press always shows the toast.
            if (currentTimeMillis - lastBackTime > 2000) {
                showMessageShort("\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f");
            } else {
                AppManager.getInstance().finishAllActivity();
                System.exit(0);
            }
            // The time is stored on every back press, the exiting one included, so the 2000 ms
            // window always counts from the latest press.
            lastBackTime = currentTimeMillis;
        }

        // In test mode a single volume-up press opens TestActivity and is consumed; every other
        // path returns false, back presses included.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && event.getRepeatCount() == 0
                && Constants.modeType == Constants.ModeType.Test) {
            //打开测试页面
            startActivity(new Intent(thisActivity, TestActivity.class));
            return true;
        }
        return false;
    }
}
