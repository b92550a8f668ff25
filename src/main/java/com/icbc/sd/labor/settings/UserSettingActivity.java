/*
 * Settings menu built from two lists of icon-and-label rows. Clicks are dispatched by list id and
 * row position to profile, address, feedback, terms, cache-clearing and about actions. Profile and
 * feedback go through NavigationHelper.openActivityByCondition, with the login state and
 * LoginActivity as the other target. Cache clearing runs CacheClearThread against this activity's
 * UserSettingHandler. The exit button signs out by notifying the server, clearing local login
 * state, posting change events and closing.
 */
package com.icbc.sd.labor.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.UserSettingAdapter;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.UserSettingItemEntry;
import com.icbc.sd.labor.event.OrderCountEvent;
import com.icbc.sd.labor.event.UserInfoChangedEvent;
import com.icbc.sd.labor.listener.ButtonTouchListener;
import com.icbc.sd.labor.login.LoginActivity;
import com.icbc.sd.labor.utils.NavigationHelper;
import com.icbc.sd.labor.utils.PreferenceUtils;
import com.icbc.sd.labor.web.ICBCSDWebActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserSettingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Receives the start and end messages from cache-clear threads.
	 */
	private UserSettingHandler handler;

	// 初始化ListView
	private void initListViews() {
		List<UserSettingItemEntry> adapterEntries = null;

		// 第一部分
		adapterEntries = new ArrayList<UserSettingItemEntry>();
		// Row order here fixes the positions that onItemClick tests, so any inserted or reordered
		// row must be matched there.
		adapterEntries.add(new UserSettingItemEntry(R.drawable.user_setting_info, "个人设置"));
		adapterEntries.add(new UserSettingItemEntry(R.drawable.user_setting_ship_address, "收货地址"));

		ListView settingList1 = (ListView) findViewById(R.id.setting_fragment_list_1);
		settingList1.setAdapter(new UserSettingAdapter(thisActivity, adapterEntries));
		settingList1.setOnItemClickListener(this);

		// 第二部分
		adapterEntries = new ArrayList<UserSettingItemEntry>();
		adapterEntries.add(new UserSettingItemEntry(R.drawable.user_setting_advise, "意见反馈"));
		adapterEntries.add(new UserSettingItemEntry(R.drawable.user_setting_agreement, "服务条款"));
		adapterEntries.add(new UserSettingItemEntry(R.drawable.user_setting_clean, "清除缓存"));
		adapterEntries.add(new UserSettingItemEntry(R.drawable.user_setting_about, "关于我们"));

		ListView settingList2 = (ListView) findViewById(R.id.setting_fragment_list_2);
		settingList2.setAdapter(new UserSettingAdapter(thisActivity, adapterEntries));
		settingList2.setOnItemClickListener(this);
	}

	// 绑定点击事件
	private void bindButtons() {

		ButtonTouchListener scaleTouch = new ButtonTouchListener();

		findViewById(R.id.user_setting_exit).setOnTouchListener(scaleTouch);

		findViewById(R.id.user_setting_exit).setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
	}

	// 更新 退出按钮状态
	private void updateExitButton() {
		// This is checked only in onCreate, so the button reflects the login state at the time the
		// screen opened.
		if (AppSession.getInstance().isLoggedIn()) {
			aQuery.id(R.id.user_setting_exit).visible();
		} else {
			aQuery.id(R.id.user_setting_exit).gone();
		}
	}

	// 退出
	private void signOut() {
		// 1.隐藏退出登录按钮
		aQuery.id(R.id.user_setting_exit).gone();

		// 2.向远程服务器发起请求
		// 2.1 封装请求参数
		Map<String, String> submitParams = new HashMap<String, String>();
		submitParams.put("flowActionName", "signOut");
		// The session id is read here, before logout() runs below, so the sign-off request carries
		// the id that was in use while logged in.
		submitParams.put("dse_sessionId", AppSession.getInstance().getSessionId());

		// 2.2提交请求
		doAsyncPostRequest(0, "https://www.portal.example/portal/ehomeApp/signoff.flowc", submitParams);

		// 3.清除本地登录状态
		AppSession.getInstance().logout();

		// 4.清空本地保存的登录信息
		PreferenceUtils.putString(thisActivity, "sign", "");

		// 5.发送事件
		EventBus.getDefault().post(new UserInfoChangedEvent());
		// Both events go out after logout() and after the stored sign is blanked, so anything that
		// rereads the session on them does so after logout. The screen then closes without waiting
		// for the sign-off response.
		EventBus.getDefault().post(new OrderCountEvent());

		// 6.Activity关闭
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.user_setting_exit: // 退出
			signOut();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_setting);

		// This must exist before a list click can start a CacheClearThread. It binds to the main
		// looper because onCreate runs there.
		handler = new UserSettingHandler(this);

		updateExitButton();
		initListViews(); // 初始化listview
		bindButtons(); // 绑定按钮点击事件
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks are told apart first by the list's view id, then by row position; positions not
		// listed do nothing.
		switch (parent.getId()) {
		case R.id.setting_fragment_list_1:
			if (position == 0) {
				// 个人信息设置
				NavigationHelper.openActivityByCondition(thisActivity, UserInfomationSettingActivity.class, LoginActivity.class,
						AppSession.getInstance().isLoggedIn());
			} else if (position == 1) {
				// 收货地址
				NavigationHelper.openAddressManager(thisActivity);
			}
			break;
		case R.id.setting_fragment_list_2:
			if (position == 0) {
				// 意见反馈
				NavigationHelper.openActivityByCondition(thisActivity, ContactUsActivity.class, LoginActivity.class,
						AppSession.getInstance().isLoggedIn());
			} else if (position == 1) {
				// The terms page is a text file from the app's assets, opened in ICBCSDWebActivity
				// with the title set here.
				Intent intent = new Intent(thisActivity, ICBCSDWebActivity.class);
				intent.putExtra("close", true);
				intent.putExtra("native", false);
				intent.putExtra("title", "服务条款");
				intent.putExtra("url", "file:///android_asset/register.txt");
				startActivity(intent);
			} else if (position == 2) {
				// 清除缓存
				new CacheClearThread(handler).start();
			} else if (position == 3) {
				// 关于我们
				NavigationHelper.openActivity(thisActivity, AppVersionInfoActivity.class);
			}
			break;
		}
	}

}
