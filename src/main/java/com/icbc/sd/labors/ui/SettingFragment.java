/*
 * Builds the personal settings screen: a header with avatar and nickname, order-status shortcuts
 * with count badges, and a six-entry menu list. onCreateView inflates the layout, binds an AQuery
 * to it, fills the views from AppSession and registers with the default EventBus, and
 * onDestroyView unregisters. Main-thread event handlers then update the avatar, upload progress,
 * nickname, badges and menu list whenever events are posted. Clicks go through NavigationHelper,
 * and some targets are chosen by whether a session ID is blank. A static field keeps the latest
 * constructed instance for getInstance.
 */
package com.icbc.sd.labors.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.SettingAdapter;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.event.NicknameChangedEvent;
import com.icbc.sd.labor.event.OrderCountEvent;
import com.icbc.sd.labor.event.PointUpdateEvent;
import com.icbc.sd.labor.event.UploadProgressEvent;
import com.icbc.sd.labor.event.UserInfoChangedEvent;
import com.icbc.sd.labor.base.BaseFragment;
import com.icbc.sd.labor.beans.SettingItemEntry;
import com.icbc.sd.labor.listener.ButtonTouchListener;
import com.icbc.sd.labor.login.LoginActivity;
import com.icbc.sd.labor.request.OrderCountRequest;
import com.icbc.sd.labor.settings.UserInfomationSettingActivity;
import com.icbc.sd.labor.settings.UserMessageActivity;
import com.icbc.sd.labor.settings.UserSettingActivity;
import com.icbc.sd.labor.settings.UserStoryListActivity;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.NavigationHelper;
import com.icbc.sd.labor.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Inflated in onCreateView; handlers that index into it check it for null first.
	 */
	private View rootView;

	/**
	 * Holds the most recently constructed fragment; every constructor call overwrites it, and
	 * onDestroyView clears it.
	 */
	private static SettingFragment instance;

	/**
	 * Bound to rootView in onCreateView, so setIconUrl, updateUserName and the event handlers that
	 * use it need the view to have been created.
	 */
	private AQuery query;
	
	/**
	 * Every construction, including the one inside getInstance, replaces the shared instance with
	 * this object.
	 */
	public SettingFragment() {
		super();
		instance = this;
	}
	
	/**
	 * Returns the last constructed fragment while it is still registered; otherwise it builds a
	 * new one, whose constructor then becomes the shared instance.
	 */
	public static SettingFragment getInstance(){
		if (instance != null) {
			return instance;
		}else{
			return new SettingFragment();
		}
	}
	
	/**
	 * Sets 8dp bounds on the arrow because setCompoundDrawables, unlike the intrinsic-bounds
	 * variant, draws nothing if the drawable has no bounds.
	 */
	private void setupOrderArrowDrawable(){
		Drawable drawable = getResources().getDrawable(R.drawable.arrow_right);
		drawable.setBounds(0, 0, DisplayUtils.dip2px(8.0F), DisplayUtils.dip2px(8.0F));
		TextView allOrderTitle = (TextView)rootView.findViewById(R.id.setting_fragment_all_orders_tip);
		allOrderTitle.setCompoundDrawables(null, null, drawable, null);
	}
	
	/**
	 * The order of these six entries fixes the indices that onItemClick switches on and the
	 * position 5 that the point and user-info handlers refresh.
	 */
	private void initMenuGrid(){
		List<SettingItemEntry> itemList = new ArrayList<SettingItemEntry>();
		itemList.add(new SettingItemEntry(R.drawable.labor_setting_orders, 2, "绑定工会卡，支付更便捷", "工会卡"));
		itemList.add(new SettingItemEntry(R.drawable.labor_setting_interesting_uninon, 2, "我的点滴记录", "兴趣团体"));
		itemList.add(new SettingItemEntry(R.drawable.labor_setting_fav_goods, 2, "关注商品"));
		itemList.add(new SettingItemEntry(R.drawable.labor_setting_fav_shop, 2, "关注商户"));
		itemList.add(new SettingItemEntry(R.drawable.labor_setting_address, 2, "收货地址"));
		itemList.add(new SettingItemEntry(R.drawable.labor_setting_point, 3, "积分"));
		ListView listView = (ListView) rootView.findViewById(R.id.setting_fragment_menu_grid);
		listView.setAdapter(new SettingAdapter(thisActivity, itemList));
		listView.setOnItemClickListener(this);
	}
	
	/**
	 * A blank nickname, which includes a null one, shows the login prompt text instead, so the
	 * name field also serves as the login entry.
	 */
	private void updateUserName() {
		String userName = AppSession.getInstance().getUserNick();
		if(StringUtils.isNotBlank(userName)){
			query.id(R.id.setting_fragment_name).text(userName);
		}else{
			query.id(R.id.setting_fragment_name).text("登录");
		}
	}

	/**
	 * The setting, notification and five order-status views get the same touch listener. The name,
	 * icon and all-orders views get only click handling.
	 */
	private void bindClickListeners() {
		ButtonTouchListener touchListener = new ButtonTouchListener();
		rootView.findViewById(R.id.setting_fragment_setting).setOnTouchListener(touchListener);
		rootView.findViewById(R.id.setting_fragment_notification).setOnTouchListener(touchListener);
		rootView.findViewById(R.id.setting_fragment_order_to_pay_layout).setOnTouchListener(touchListener);
		rootView.findViewById(R.id.setting_fragment_order_to_ship_layout).setOnTouchListener(touchListener);
		rootView.findViewById(R.id.setting_fragment_order_to_receive_layout).setOnTouchListener(touchListener);
		rootView.findViewById(R.id.setting_fragment_order_to_comment_layout).setOnTouchListener(touchListener);
		rootView.findViewById(R.id.setting_fragment_order_to_cancel_layout).setOnTouchListener(touchListener);
		query.id(R.id.setting_fragment_name).clicked(this);
		query.id(R.id.setting_fragment_icon).clicked(this);
		query.id(R.id.setting_fragment_setting).clicked(this);
		query.id(R.id.setting_fragment_all_orders).clicked(this);
		query.id(R.id.setting_fragment_order_to_pay_layout).clicked(this);
		query.id(R.id.setting_fragment_order_to_ship_layout).clicked(this);
		query.id(R.id.setting_fragment_order_to_receive_layout).clicked(this);
		query.id(R.id.setting_fragment_order_to_comment_layout).clicked(this);
		query.id(R.id.setting_fragment_order_to_cancel_layout).clicked(this);
		query.id(R.id.setting_fragment_notification).clicked(this);
	}

	/**
	 * Loads the given URL directly through AQuery, without the DisplayUtils.getImageUrl step that
	 * loadIcon applies.
	 */
	public void setIconUrl(String iconUrl){
		//把上传后的路径设置为用户的icon路径。
		query.id(R.id.setting_fragment_icon).image(iconUrl);
	}
	
	/**
	 * A non-blank session icon is expanded by DisplayUtils.getImageUrl and loaded with the default
	 * icon as placeholder. A blank one loads the default drawable itself.
	 */
	public void loadIcon(){
		final String iconUrl = AppSession.getInstance().getUserIcon();
		final ImageView iconImageView = (ImageView)rootView.findViewById(R.id.setting_fragment_icon);
		if(StringUtils.isNotBlank(iconUrl)){
			String url = DisplayUtils.getImageUrl(iconUrl);
			Glide.with(this).load(url).placeholder(R.drawable.icon_default).into(iconImageView);
		}else{
			Glide.with(this).load(R.drawable.icon_default).into(iconImageView);
		}
	}
	
	/**
	 * Icon and name share one branch. Each order entry passes its own status code and title to
	 * openMyOrders, and unknown IDs are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_fragment_icon:
		case R.id.setting_fragment_name:
			// The condition is whether the session user ID is non-blank; it picks between the
			// user-info screen and LoginActivity.
			NavigationHelper.openActivityByCondition(thisActivity, UserInfomationSettingActivity.class,LoginActivity.class, StringUtils.isNotBlank(AppSession.getInstance().getUserId()));
			break;
		case R.id.setting_fragment_setting:
			NavigationHelper.openActivity(thisActivity, UserSettingActivity.class);
			break;
		case R.id.setting_fragment_notification:
			NavigationHelper.openActivity(thisActivity,UserMessageActivity.class);
			break;
		case R.id.setting_fragment_all_orders:
			NavigationHelper.openMyOrders(thisActivity,"99","全部订单");
			break;
		case R.id.setting_fragment_order_to_pay_layout:
			NavigationHelper.openMyOrders(thisActivity,"00","待付款");
			break;
		case R.id.setting_fragment_order_to_ship_layout:
			NavigationHelper.openMyOrders(thisActivity,"02","待发货");
			break;
		case R.id.setting_fragment_order_to_receive_layout:
			NavigationHelper.openMyOrders(thisActivity,"03","待收货");
			break;
		case R.id.setting_fragment_order_to_comment_layout:
			NavigationHelper.openMyOrders(thisActivity,"04","待评价");
			break;
		case R.id.setting_fragment_order_to_cancel_layout:
			NavigationHelper.openMyOrders(thisActivity,"06","退款/售后");
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Views must exist and query must be bound before the setup helpers below run, since each
		// of them reads from rootView or query.
		rootView = inflater.inflate(R.layout.fragment_labor_setting, container, false);
		query = new AQuery(rootView);
		initMenuGrid();
		loadIcon();
		updateUserName();
		bindClickListeners();
		setupOrderArrowDrawable();
		// Registering last means no event handler can run before the views above are filled.
		EventBus.getDefault().register(this);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		// Clears the static instance only if it still points here, so a newer fragment's reference
		// is kept.
		if (instance == this) instance = null;
		super.onDestroyView();
	}
	
	/**
	 * 头像上传的状态
	 * 0: 重新加载头像
	 * 1: 设置上传后的头像地址
	 * 2：显示上传进度
	 * 3. 上传进度更新
	 * 4：隐藏上传进度
	 * 5：提示上传失败
	 * @param uploadProgressEvent
	 */
	public void onEventMainThread(UploadProgressEvent uploadProgressEvent){
		// The event type selects the action. Values outside 0 to 5 do nothing.
		switch (uploadProgressEvent.type) {
		case 0:
			loadIcon();
			break;
		case 1:
			// Type 1 shows the uploaded image path as given, without reloading from the session.
			setIconUrl(uploadProgressEvent.image);
			break;
		case 2:
			query.id(R.id.setting_fragment_icon_progress).visible();
			break;
		case 3:
			// A progress of 42 is shown as the text "42%".
			query.id(R.id.setting_fragment_icon_progress).text(uploadProgressEvent.progress + "%");
			break;
		case 4:
			query.id(R.id.setting_fragment_icon_progress).gone();
			break;
		case 5:
			query.id(R.id.setting_fragment_icon_progress).text("上传失败");
			break;
		default:
			break;
		}
	}
	
	/**
	 * 用户信息改变的时候，刷新设置页相关资料
	 * @param userInfoChangedEvent
	 */
	public void onEventMainThread(UserInfoChangedEvent userInfoChangedEvent){
		// These two calls run before the rootView check below and use the view and query directly.
		loadIcon();
		updateUserName();
		if (rootView != null) {
			ListView listView = (ListView) rootView.findViewById(R.id.setting_fragment_menu_grid);
			// Position 5 is the point entry. Giving it the current time as its random value and
			// notifying the adapter makes the list rebind that row.
			SettingItemEntry randomItem = (SettingItemEntry) listView.getItemAtPosition(5);
			randomItem.setRandom(System.currentTimeMillis());
			((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
			
			// Order counts are requested only while a session token is present. onResume issues
			// the same request without this check.
			if (StringUtils.isNotBlank(AppSession.getInstance().getToken())) {
				OrderCountRequest request = new OrderCountRequest();
				request.execute();
			}
		}
	}
	
	/**
	 * 昵称改变的时候,刷新设置页相关昵称
	 * @param nicknameChangedEvent
	 */
	public void onEventMainThread(NicknameChangedEvent nicknameChangedEvent){
	    // Writes the session nickname as is, without the login fallback that updateUserName
	    // applies.
	    query.id(R.id.setting_fragment_name).text(AppSession.getInstance().getUserNick());
	}

	/**
	 * Each of the five badges follows the same rule: a count above zero is shown as text, and zero
	 * or less hides the badge.
	 */
	public void onEventMainThread(OrderCountEvent orderCount) {
		if (this.rootView != null) {
			// Counts above 9 use the smaller size 12 so that two or more digits fit: a count of 12
			// shows "12" at 12, and a count of 3 shows "3" at 14.
			if (orderCount.pendingPayCount > 0) {
				query.id(R.id.setting_fragment_order_to_pay_tips)
						.textSize(orderCount.pendingPayCount > 9 ? 12.0F : 14.0F)
						.text(orderCount.pendingPayCount + "").visible();
			} else {
				query.id(R.id.setting_fragment_order_to_pay_tips).gone();
			}

			if (orderCount.pendingShipCount > 0) {
				query.id(R.id.setting_fragment_order_to_ship_tips)
						.textSize(orderCount.pendingShipCount > 9 ? 12.0F : 14.0F)
						.text(orderCount.pendingShipCount + "").visible();
			} else {
				query.id(R.id.setting_fragment_order_to_ship_tips).gone();
			}

			if (orderCount.pendingReceiveCount > 0) {
				query.id(R.id.setting_fragment_order_to_receive_tips)
						.textSize(orderCount.pendingReceiveCount > 9 ? 12.0F : 14.0F)
						.text(orderCount.pendingReceiveCount + "").visible();
			} else {
				query.id(R.id.setting_fragment_order_to_receive_tips).gone();
			}

			if (orderCount.pendingCommentCount > 0) {
				query.id(R.id.setting_fragment_order_to_comment_tips)
						.textSize(orderCount.pendingCommentCount > 9 ? 12.0F : 14.0F)
						.text(orderCount.pendingCommentCount + "").visible();
			} else {
				query.id(R.id.setting_fragment_order_to_comment_tips).gone();
			}

			if (orderCount.cancelCount > 0) {
				query.id(R.id.setting_fragment_order_to_cancel_tips)
						.textSize(orderCount.cancelCount > 9 ? 12.0F : 14.0F)
						.text(orderCount.cancelCount + "").visible();
			} else {
				query.id(R.id.setting_fragment_order_to_cancel_tips).gone();
			}
		}
	}
	
	/**
	 * 签到积分更新时
	 * 积分的更新通过设置积分签到项的随机码实现
	 * 
	 * @param event
	 */
	public void onEventMainThread(PointUpdateEvent event) {
		// Unlike the user-info handler, this only refreshes the point row and sends no order
		// request.
		if (this.rootView != null) {
			ListView listView = (ListView) rootView.findViewById(R.id.setting_fragment_menu_grid);
			// Relies on initMenuGrid keeping the point entry at index 5.
			SettingItemEntry randomItem = (SettingItemEntry) listView.getItemAtPosition(5);
			randomItem.setRandom(System.currentTimeMillis());
			((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
		}
	}

	/**
	 * The item index matches the insertion order in initMenuGrid, and an index outside 0 to 5 is
	 * ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int itemIndex, long arg3) {
		switch (itemIndex) {
		case 0:		// 工会卡绑定
			NavigationHelper.openMemberBinding(thisActivity);
			break;
		case 1:		// 兴趣团体
			// Interest groups are gated on the member ID, not the user ID used for the profile
			// screen, and LoginActivity is the other target.
			NavigationHelper.openActivityByCondition(thisActivity, UserStoryListActivity.class,LoginActivity.class,StringUtils.isNotBlank(AppSession.getInstance().getMemberId()));
			break;
		case 2:		// 关注商品
			NavigationHelper.openFocusGoods(thisActivity);
			break;
		case 3:		// 关注商户
			NavigationHelper.openFocusShops(thisActivity);
			break;
		case 4:		// 收货地址
			NavigationHelper.openAddressManager(thisActivity);
			break;
		case 5:		// 积分
			NavigationHelper.openPointSign(thisActivity);
			break;
		}
	}
	
	@Override
	public void onResume() {
		// The order counts are requested on every resume, before the superclass resume runs.
		OrderCountRequest request = new OrderCountRequest();
		request.execute();
		super.onResume();
	}
}
