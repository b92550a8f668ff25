/*
 * Hosts the main screen: three fragments in a ViewPager with a matching row of three tab views,
 * kept in step through onPageSelected and onClick. On creation it also posts an upgrade check. On
 * a good reply that check stores and broadcasts the logo URL and, when the server version is
 * higher, opens the new-version screen. Each resume starts the push service. Pressing back twice
 * within two seconds closes every activity and ends the process.
 */
package com.icbc.sd.labors.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.android.pushservice.PushManager;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.TestActivity;
import com.icbc.sd.labor.adapter.MainFragmentPagerAdapter;
import com.icbc.sd.labor.application.AppManager;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.base.BaseFragment;
import com.icbc.sd.labor.beans.UpdateInfo;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.event.LogoEvent;
import com.icbc.sd.labor.fragment.LaborFragmentFactory;
import com.icbc.sd.labor.settings.AppFindNewVersionActivity;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.PreferenceUtils;
import com.icbc.sd.labor.utils.StringUtils;
import com.icbc.sd.labor.push.PushUtils;
import com.icbc.sd.labor.view.ICBCSDMainCustomViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 劳动者首页
 */
public class LaborMainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener
{
    private FragmentPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private List<BaseFragment> fragments;
    /**
     * Ordered like the pages, since updateTabSelection uses a page position directly as the index.
     */
    private List<View> tabViews = new ArrayList<View>();
    /**
     * Time of the previous back press in milliseconds; starting at 0 means the first press always
     * shows the hint.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labor_main);
        initFragments();
        initViews();
        checkUpgrade();
    }

    private void initFragments()
    {
        fragments = new ArrayList<BaseFragment>();
        // Pages 0 to 2 line up with the main, shop and myself tab views added in initViews; a new
        // fragment needs a matching tab view.
        fragments.add(LaborFragmentFactory.create(0));
        fragments.add(LaborFragmentFactory.create(1));
        fragments.add(LaborFragmentFactory.create(2));
    }

    private void updateTabSelection(int nthTab)
    {
        // 全部设为不选状态
        for (int i = 0; i < tabViews.size(); i++)
        {
            // Clears every tab first so exactly one stays selected.
            tabViews.get(i).setSelected(false);
        }
        // 选中当前
        tabViews.get(nthTab).setSelected(true);
    }

    private void initViews()
    {
        // 初始化主页viewpager
        viewPager = (ICBCSDMainCustomViewPager) findViewById(R.id.main_viewpager);
        pagerAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps all three fragments alive while switching pages instead of recreating
        // them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(this);

        // 初始化TabBar样式
        tabViews.clear();
        tabViews.add(findViewById(R.id.labor_main_tabbar_main));
        tabViews.add(findViewById(R.id.labor_main_tabbar_shop));
        tabViews.add(findViewById(R.id.labor_main_tabbar_myself));

        // 绑定监听
        for (int i = 0; i < tabViews.size(); i++)
        {
            tabViews.get(i).setOnClickListener(this);
        }
        // 跳转到第一个页卡
        viewPager.setCurrentItem(0);
        // Selects the first tab directly so the bar matches page 0 from the start.
        updateTabSelection(0);
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {

    }

    @Override
    public void onPageSelected(int pos)
    {
        // Fires for swipes, tab clicks and setCurrentPage, so tab highlighting is handled in one
        // place.
        updateTabSelection(pos);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.labor_main_tabbar_main:
                // false switches without the scroll animation; onPageSelected then updates the
                // tabs.
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.labor_main_tabbar_shop:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.labor_main_tabbar_myself:
                viewPager.setCurrentItem(2, false);
                break;
            default:
                break;
        }
    }

    public void checkUpgrade()
    {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("clientUA", "1");
        paramsMap.put("action", "upgrade.flowc");
        paramsMap.put("channel", "021001");
        paramsMap.put("flowActionName", "version_upgrade");
        // The client version sent here is the same number the reply's version is compared against
        // in onAsyncRequestResponse.
        paramsMap.put("version", String.valueOf(100000));
        // 会话标识不写入日志
        LogUtils.log(paramsMap);
        // The session id is attached only when one exists, so the check still runs without a
        // session.
        if (StringUtils.isNotBlank(AppSession.getInstance().getSessionId()))
        {
            paramsMap.put("dse_sessionId", AppSession.getInstance().getSessionId());
        }
        doAsyncPostRequest(0,
                "https://www.labor.example/portal/ehomeApp/servlet/com.icbc.cte.cs.servlet.WithoutSessionReqServlet",
                paramsMap);
    }

    public void setCurrentPage(int pageIndex)
    {
        // Animated, unlike the tab clicks; onPageSelected keeps the tab bar in step.
        viewPager.setCurrentItem(pageIndex);
    }

    @SuppressWarnings("unused")
    @Override
    protected void onAsyncRequestResponse(String response, int reqId)
    {
        try
        {
            LogUtils.log(response);
            JSONObject jsonObject = new JSONObject(response);
            if ("0".equals(jsonObject.optString("retCode")))
            {
                // 加载logo
                String logo = DisplayUtils.getImageUrl(jsonObject.optString("logo"));
                // Logo handling comes before the version check. If the version is missing or not
                // numeric, parseInt throws into the generic catch, but the logo is already stored,
                // posted and cached.
                Constants.estateLogo = logo;
                EventBus.getDefault().post(new LogoEvent(logo));
                // 缓存起来
                PreferenceUtils.putString(this, "estate_logo", logo);
                // 检查升级
                if (Integer.parseInt(jsonObject.optString("version")) > 100000 && Constants.checkUpdate)
                {
                    // 有更新、需要弹出更新界面
                    String version = jsonObject.optString("version");
                    // Example: a reply version of 100100 with Constants.checkUpdate true opens the
                    // update screen; 100000 or lower, or checkUpdate false, skips it.
                    String version_code = jsonObject.optString("versionCode");
                    String versionUrl = jsonObject.optString("versionUrl");
                    String versionLength = jsonObject.optString("versionLength");
                    String versionForce = jsonObject.optString("versionForce");
                    String versionDate = jsonObject.optString("versionDate");
                    String versionDesc = jsonObject.optString("versionDesc");

                    UpdateInfo info = new UpdateInfo();
                    info.setForce(versionForce);
                    info.setDescription(versionDesc);
                    info.setLength(versionLength);
                    info.setUrl(versionUrl);
                    info.setVersion_code(version_code);
                    info.setVersion(version);

                    Intent intent = new Intent(this, AppFindNewVersionActivity.class);
                    intent.putExtra("update", info);
                    startActivity(intent);
                }
            }
        }
        catch (JSONException e)
        {
            LogUtils.log(e);
        }
        catch (Exception ex)
        {
            LogUtils.log(ex);
        }
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, using the value PushUtils.getMetaValue returns for the name
        // api_key.
        PushManager.startWork(getApplicationContext(),
                0,
                PushUtils.getMetaValue(this, "api_key"));
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one rather than the
        // one that created the activity.
        this.setIntent(intent);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) && event.getRepeatCount() == 0)
        {
            // A first, non-repeated back or home press clears the inherited onKeyDownByUser flag.
            onKeyDownByUser = false;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            long currentBackPressTime = System.currentTimeMillis();
            // Example: a first press at 10000 ms is far from the initial 0 and shows the hint. A
            // second press at 11500 ms is 1500 ms later, not over 2000, and exits.
            if ((currentBackPressTime - lastBackPressTime) > 2000)
            {
                showMessageShort("再按一次退出程序");
            }
            else
            {
                // 退出程序
                AppManager.getInstance().finishAllActivity();
                // All tracked activities are finished before the process is ended.
                System.exit(0);
            }
            // Updated on every press, so a third press more than two seconds later shows the hint
            // again instead of exiting.
            lastBackPressTime = currentBackPressTime;
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
            && event.getRepeatCount() == 0 && Constants.modeType == Constants.ModeType.Test)
        {
            // Only in test mode: the first volume-up press opens the test screen and consumes the
            // event.
            startActivity(new Intent(thisActivity, TestActivity.class));
            return true;
        }
        // Every other key, back included, returns false without calling the superclass handler.
        return false;
    }
}
