/*
 * Runs a configurable web page on top of BaseWebActivity, with Intent extras deciding the title,
 * close label, search text, right button, navigation bar and location tracking. onCreate reads the
 * layout flags before super.onCreate, registers on EventBus, then reads the remaining extras,
 * builds the view and starts loading. Pages whose url holds dse_sessionId are gated on login: with
 * no session yet, the activity runs AutoLogin and waits for an AuthStateEvent before loading. When
 * enabled, a Baidu LocationClient feeds positions through ICBCSDWebLocationListener into the
 * location field and the page. onDestroy stops it and unregisters.
 */
package com.icbc.sd.labor.web;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.event.AuthStateEvent;
import com.icbc.sd.labor.base.BaseWebActivity;
import com.icbc.sd.labor.login.LoginActivity;
import com.icbc.sd.labor.request.AutoLogin;
import com.icbc.sd.labor.utils.StringUtils;
import com.icbc.sd.labor.utils.NavigationHelper;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labors.ui.LaborMainActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 扩展的WebActivity,通过Intent参数控制标题、返回、定位等行为
 */
public class ICBCSDWebActivity extends BaseWebActivity {
  //内部标识
  private boolean closable = false;
  private boolean renamable = false;
  private boolean notitlable = false;
  private boolean locateable = false;
  /**
   * Set through setNeedCallBack; a later AuthStateEvent with state 3 then runs jscallback() in the
   * page once and clears it.
   */
  private boolean needCallBack = false;
  /**
   * True while the page load is held back for AutoLogin; the state-1 event clears it, so only the
   * first such event loads the url.
   */
  private boolean delayToWaitSessionId = false;
  // 定位相关
  BDLocation location = null;
  private LocationClient mLocationClient = null;
  private String originUrl;

  private void beforelLayoutParams() {
    Intent intent = getIntent();
    // Called before super.onCreate, so these flags are set before the base class's onCreate runs.
    isShopStreet = intent.getBooleanExtra("shop", false);
    needShareBtn = intent.getBooleanExtra("share", false);
    refreshable = intent.getBooleanExtra("refresh", false);
    isLaborShop = intent.getBooleanExtra("labor_shop", false);
  }

  /**
   * 初始化定位信息
   */
  private void initLocationManager() {
    mLocationClient = new LocationClient(getApplicationContext());
    //声明LocationClient类
    LocationClientOption option = new LocationClientOption();

    option.setOpenGps(true);// 打开gps
    option.setAddrType("all");
    option.setCoorType("bd09ll");// 设置坐标类型
    option.setScanSpan(500);
    option.disableCache(false);

    option.setPriority(2);
    //设置locationClientOption
    mLocationClient.setLocOption(option);
    //注册LocationListener监听器
    ICBCSDWebLocationListener listener = new ICBCSDWebLocationListener(this);
    // The listener writes each fix back into this activity's location field and into the loaded
    // page.
    mLocationClient.registerLocationListener(listener);
  }

  /**
   * 点击事件 处理中心
   *
   * @param view 控件
   */
  @Override protected void doOnClick(View view) {
    switch (view.getId()) {
      case R.id.back_btn:
        // Close mode finishes at once. Otherwise, without native mode the button walks back
        // through WebView history and finishes only at its start, while native mode defers to
        // BaseWebActivity.
        if (closable) {
          finish();
        } else {
          if (!needNative) {
            if (mWebView.canGoBack()) {
              mWebView.goBack();
            } else {
              finish();
            }
          } else {
            super.doOnClick(view);
          }
        }
        break;
      default:
        super.doOnClick(view);
        break;
    }
  }

  /**
   * 初始化将要被使用的Intent传递参数
   */
  public void initParams() {
    Intent intent = getIntent();
    // Missing boolean extras default to false, so a bare Intent gives a titled page whose back
    // button walks through history.
    closable = intent.getBooleanExtra("close", false);
    renamable = intent.getBooleanExtra("rename", false);
    needNative = intent.getBooleanExtra("native", false);
    notitlable = intent.getBooleanExtra("notitle", false);
    locateable = intent.getBooleanExtra("locate", false);
    searchStr = intent.getStringExtra("search");
    //start param
    originUrl = intent.getStringExtra("url");

    String titleText = intent.getStringExtra("title");
    if (StringUtils.isNotBlank(titleText)) {
      setTitle(titleText);
    }
    // show search
    if (StringUtils.isNotBlank(searchStr)) {
      aQuery.id(R.id.fragment_labor_search_bar).text(searchStr);
    }
    // right
    String rightText = intent.getStringExtra("right");
    if (StringUtils.isNotBlank(rightText)) {
      aQuery.id(R.id.right_btn).text(rightText).visible().clicked(this);
    }

    String intentName = intent.getStringExtra("clazz");
    if (StringUtils.isNotBlank(intentName)) {
      clazz = intentName;
    }

    String subId = intent.getStringExtra("right_param_subId");
    String subName = intent.getStringExtra("right_param_subName");
    // Both keys are put even when the extras are absent, so the map always holds subId and
    // subName, possibly with null values.
    rightParams = new HashMap<>();
    rightParams.put("subId", subId);
    rightParams.put("subName", subName);

    // 对预定义的参数进行处理
    if (closable) {
      aQuery.id(R.id.back_btn).text("关闭");
    }

    if (notitlable) {
      aQuery.id(R.id.base_web_nav).gone();
    }

    if (locateable) {
      initLocationManager();
      // The client is created and started only when "locate" is true; stopLocate checks for null
      // to cover the other case.
      mLocationClient.start();
    }
  }




  /**
   * Uses originUrl set by initParams; onCreate calls this after initView, so mWebView is ready.
   */
  public void initToStart() {
    // 需要session的页面,先检查登录状态
    boolean needBefore = originUrl.contains("dse_sessionId");

    if (needBefore) {
      String type = AppSession.getInstance().getLoginType();
      // A login type of "-1" opens LoginActivity and returns without loading anything.
      if ("-1".equals(type)) {
        LogUtils.debugWithTag("SESSION", "found login type is '-1' ,login failed ,jump to login activity");
        //未登陆
        NavigationHelper.openActivity(thisActivity, LoginActivity.class);
        return;
      } else {
        String sessionId = AppSession.getInstance().getSessionId();
        // A blank session id starts AutoLogin and returns; onEventMainThread loads the page once
        // state 1 arrives with delayToWaitSessionId set.
        if (StringUtils.isBlank(sessionId)) {
          LogUtils.debugWithTag("SESSION", "no session now , wait or a new request ?");
          delayToWaitSessionId = true;
          AutoLogin autoLogin = new AutoLogin(getApplicationContext());
          autoLogin.execute();
          return;
        }
      }
    }
    LogUtils.log("start to request --> url : " + originUrl);
    mWebView.loadUrl(originUrl);
  }

  /**
   * 当页面加载完毕后，监听标题进行修改
   *
   * @param view 控件
   * @param url url
   */
  @Override protected void onActivityPageFinished(WebView view, String url) {
    super.onActivityPageFinished(view, url);
    // With renamable set, the header follows the page title, except that a page titled about:blank
    // gets a fixed network-error title.
    if (renamable && "about:blank".equals(view.getTitle())) {
      setTitle("网络异常");
    } else if (renamable) {
      setTitle(view.getTitle());
    }
    // 向该页面传入定位信息
    if (url.indexOf("/bdssc/mIndex.jsp") > 0) {
      if (location != null) {
        try {
          JSONObject map = new JSONObject();
          map.put("latitude", location.getLatitude());
          map.put("longitude", location.getLongitude());

          // 高于19使用新方法
          if (Build.VERSION.SDK_INT > 19) {
            // Above API 19, the script calls the page's currentPosition 3000 ms later; on 19 and
            // below nothing is sent. For example, 30.5, 120.1 gives
            // setTimeout('currentPosition(30.5,120.1)',3000);
            mWebView.evaluateJavascript(
                String.format("setTimeout('currentPosition(%s,%s)',3000);", location.getLatitude(),
                    location.getLongitude()), null);
          }
        } catch (Exception e) {
          LogUtils.log(e);
        }
      }
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Must precede super.onCreate so the layout flags are set first; all other setup follows it.
    beforelLayoutParams();
    super.onCreate(savedInstanceState);
    // Registered before initToStart, so the AuthStateEvent that follows AutoLogin can reach this
    // activity.
    EventBus.getDefault().register(this);
    initParams();
    initView();
    initToStart();
  }

  @Override protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
    // stopLocate runs after super.onDestroy and does nothing when location tracking was never
    // started.
    stopLocate();

    // 特殊处理Intent
    Intent intent = this.getIntent();
    if (intent != null) {
      // With "gotomain" set, closing this page opens the main screen with a fade.
      boolean value = intent.getBooleanExtra("gotomain", false);
      if (value) {
        Intent toMain = new Intent(this, LaborMainActivity.class);
        startActivity(toMain);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
      }
    }
  }

  /**
   * 处理认证状态事件
   *
   * @param event AuthEvent 对象
   */
  public void onEventMainThread(AuthStateEvent event) {
    int state = event.state;
    // State 1 acts only while a session wait is pending, and state 3 only while needCallBack is
    // set; other states and repeats are ignored.
    if (state == 1 && delayToWaitSessionId) {
      delayToWaitSessionId = false;
      // The url was built while the session id was blank: the new one goes in its place.
      mWebView.loadUrl(originUrl.replace("dse_sessionId=", "dse_sessionId=" + AppSession.getInstance().getSessionId()));
    } else if (state == 3 && needCallBack) {
      needCallBack = false;
      mWebView.loadUrl("javascript:jscallback()");
    }
  }

  /**
   * 按下物理按键事件处理
   *
   * @param keyCode 键code
   * @param event 事件
   * @return true/false
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back follows the same rule as the back button; returning true consumes the key so the base
    // class does not handle it as well.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (closable) {
        finish();
        return true;
      }

      if (needNative) {
        return super.onKeyDown(keyCode, event);
      } else {
        if (mWebView.canGoBack()) {
          mWebView.goBack();
        } else {
          finish();
        }
        return true;
      }
    }
    // Keys other than back go to BaseWebActivity unchanged.
    return super.onKeyDown(keyCode, event);
  }

  public void setNeedCallBack(Boolean callBack) {
    this.needCallBack = callBack;
  }

  public void stopLocate() {
    // Errors from the location client are logged, not thrown, so onDestroy carries on to the
    // gotomain check.
    try {
      if (mLocationClient != null) {
        mLocationClient.stop();
      }
    } catch (Exception e) {
      LogUtils.log(e);
    }
  }
}
