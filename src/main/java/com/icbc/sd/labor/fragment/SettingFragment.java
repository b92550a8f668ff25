/*
 * Builds the user settings screen: onCreateView inflates the layout, wraps it in an AQuery helper,
 * registers with the default EventBus and fills in avatar, nickname, order arrow, menu grid and
 * message badge. The onEventMainThread handlers then keep it current as upload progress, user
 * info, nickname, message, order count and point events arrive, and onResume requests order counts
 * again each time the fragment comes back. Taps on the header and order rows go through onClick,
 * grid taps through onItemClick, and both open screens through NavigationHelper. The EventBus
 * registration made in onCreateView is dropped in onDestroyView.
 */
package com.icbc.sd.labor.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.SettingGridAdapter;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.beans.SettingItemEntry;
import com.icbc.sd.labor.event.MessageRefreshEvent;
import com.icbc.sd.labor.event.NicknameChangedEvent;
import com.icbc.sd.labor.event.OrderCountEvent;
import com.icbc.sd.labor.event.PointUpdateEvent;
import com.icbc.sd.labor.event.UploadProgressEvent;
import com.icbc.sd.labor.event.UserInfoChangedEvent;
import com.icbc.sd.labor.listener.ButtonTouchListener;
import com.icbc.sd.labor.login.LoginActivity;
import com.icbc.sd.labor.request.OrderCountRequest;
import com.icbc.sd.labor.settings.APPShareActivity;
import com.icbc.sd.labor.settings.ContactUsActivity;
import com.icbc.sd.labor.settings.UserInfomationSettingActivity;
import com.icbc.sd.labor.settings.UserMessageActivity;
import com.icbc.sd.labor.settings.UserSettingActivity;
import com.icbc.sd.labor.settings.UserStoryListActivity;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.NavigationHelper;
import com.icbc.sd.labor.utils.PreferenceUtils;
import com.icbc.sd.labor.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置界面的Fragment
 */
public class SettingFragment extends com.icbc.sd.labor.base.BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Inflated layout; it stays null until onCreateView runs, which is why several event handlers
	 * check it before touching views.
	 */
	private View rootView;

	/**
	 * AQuery bound to rootView and used for text, visibility and click wiring; it must exist
	 * before any helper that calls query.id.
	 */
	private AQuery query;

	/**
	 * Each construction overwrites the static instance, so getInstance hands out the most recently
	 * constructed fragment.
	 */
	public SettingFragment() {
		instance = this;
	}

	private static SettingFragment instance;

	/**
	 * Returns the last constructed fragment, or constructs a new one, which through the
	 * constructor then becomes the stored instance.
	 */
	public static SettingFragment getInstance() {
		return instance != null ? instance : (new SettingFragment());
	}


	/**
	 * Shows the session nickname, falling back to the 登录 label when the nickname is blank.
	 */
	private void refreshUserName() {
		String userName = AppSession.getInstance().getUserNick();
		if (StringUtils.isNotBlank(userName)) {
			query.id(R.id.setting_fragment_name).text(userName);
		} else {
			query.id(R.id.setting_fragment_name).text("登录");
		}
	}


	private void setupOrderArrow() {
		// setCompoundDrawables draws with the drawable's existing bounds, so the 8dp square bounds
		// must be set first or the arrow would have zero size.
		Drawable arrowRight = getResources().getDrawable(R.drawable.arrow_right);
		arrowRight.setBounds(0, 0, DisplayUtils.dip2px(8.0F), DisplayUtils.dip2px(8.0F));
		TextView all_orders_tv = (TextView) (rootView.findViewById(R.id.setting_fragment_all_orders_tip));
		all_orders_tv.setCompoundDrawables(null, null, arrowRight, null);
	}

	private void setupMenuGrid() {
		// Nine real menu entries followed by three blank ones, twelve in all; the list order must
		// match the position cases in onItemClick, where positions 9 to 11 have no case and taps
		// on them do nothing.
		List<SettingItemEntry> items = new ArrayList<SettingItemEntry>();
		items.add(new SettingItemEntry(R.drawable.setting_estate, 0, "小区"));
		items.add(new SettingItemEntry(R.drawable.setting_concern, 0, "关注"));
		items.add(new SettingItemEntry(R.drawable.setting_act, 0, "活动"));
		items.add(new SettingItemEntry(R.drawable.setting_story, 0, "故事"));
		items.add(new SettingItemEntry(R.drawable.setting_post, 0, "帖子"));
		items.add(new SettingItemEntry(R.drawable.setting_home_address, 0, "收货地址"));
		items.add(new SettingItemEntry(R.drawable.setting_share, 0, "邀请好友"));
		items.add(new SettingItemEntry(R.drawable.setting_advice, 0, "吐槽"));
		items.add(new SettingItemEntry(R.drawable.setting_advice, 1, "积分"));
		items.add(new SettingItemEntry(0, ""));
		items.add(new SettingItemEntry(0, ""));
		items.add(new SettingItemEntry(0, ""));


		GridView menuGrid = (GridView) rootView.findViewById(R.id.setting_fragment_menu_grid);
		menuGrid.setAdapter(new SettingGridAdapter(thisActivity, items));
		menuGrid.setOnItemClickListener(this);
	}

	private void registerClickListeners() {
		// One ButtonTouchListener instance is shared by the settings, notification and order-row
		// views; the same views also get click handling below, so touch feedback and navigation
		// are wired separately.
		ButtonTouchListener touchListener = new ButtonTouchListener();
		rootView.findViewById(R.id.setting_fragment_setting).setOnTouchListener(touchListener);
		rootView.findViewById(R.id.setting_fragment_notification).setOnTouchListener(touchListener);

		rootView.findViewById(R.id.setting_fragment_order_to_pay_layout).setOnTouchListener(touchListener);
		rootView.findViewById(R.id.setting_fragment_order_to_ship_layout).setOnTouchListener(touchListener);
		rootView.findViewById(R.id.setting_fragment_order_to_receive_layout).setOnTouchListener(touchListener);
		rootView.findViewById(R.id.setting_fragment_order_to_comment_layout).setOnTouchListener(touchListener);
		rootView.findViewById(R.id.setting_fragment_order_to_cancel_layout).setOnTouchListener(touchListener);

		// AQuery.clicked routes each of these views to this fragment's onClick, which dispatches
		// on the view id.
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

	private void updateMessageTips() {
		// The stored show_tips count decides the message badge: any value above 0 shows it, while
		// 0 or a missing key (default 0) hides it.
		int tip = PreferenceUtils.getInt(thisActivity, "show_tips", 0);
		if (tip > 0) {
			query.id(R.id.setting_fragmetn_message_tips).visible();
		} else {
			query.id(R.id.setting_fragmetn_message_tips).gone();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_setting, container, false);
		// query must be created here, before the helpers below, since registerClickListeners,
		// refreshUserName and updateMessageTips all go through it.
		query = new AQuery(rootView);
		// Registering together with view creation pairs with the unregister in onDestroyView, so
		// events stop reaching this fragment once its views are torn down.
		EventBus.getDefault().register(this);
		registerClickListeners();
		refreshIcon();
		refreshUserName();
		setupOrderArrow();
		setupMenuGrid();
		updateMessageTips();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Unregistering comes before the superclass call, so no event handler runs while the view
		// is being destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	public void onEventMainThread(UploadProgressEvent event) {
		// Dispatches on the event's type code: 0 reloads the avatar from the session, 1 loads the
		// image URL carried by the event, 2 shows the progress label, 3 writes the progress as a
		// percentage (progress 45 shows "45%"), 4 hides the label and 5 shows the upload failure
		// text; other codes are ignored.
		switch (event.type) {
			case 0:
				refreshIcon();
				break;
			case 1:
				loadIconUrl(event.image);
				break;
			case 2:
				query.id(R.id.setting_fragment_icon_progress).visible();
				break;
			case 3:
				query.id(R.id.setting_fragment_icon_progress).text(event.progress + "%");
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
	 * 用户信息发生变化了 刷新图标
	 */
	public void onEventMainThread(UserInfoChangedEvent event) {
		refreshIcon();
		refreshUserName();
		if (rootView == null) {
			return;
		}
		GridView gview = (GridView) (rootView.findViewById(R.id.setting_fragment_menu_grid));
		// Stamping the entry at grid position 7 with the current time and then notifying the
		// adapter makes the grid rebind its cells, so that cell is redrawn.
		SettingItemEntry item = (SettingItemEntry) gview.getItemAtPosition(7);
		item.setRandom(System.currentTimeMillis());
		((BaseAdapter) (gview.getAdapter())).notifyDataSetChanged();

		// 刷新订单数量
		if (StringUtils.isNotBlank(AppSession.getInstance().getToken())) {
			// Order counts are requested here only when the session holds a non-blank token.
			OrderCountRequest request = new OrderCountRequest();
			request.execute();
		}
	}

	/**
	 * 发生了新消息 刷新提示
	 */
	public void onEventMainThread(MessageRefreshEvent event) {
		updateMessageTips();
	}

	/**
	 * 用户的昵称发生变化了
	 */
	public void onEventMainThread(NicknameChangedEvent event) {
		// Unlike refreshUserName, this writes the nickname as it is, with no login-label fallback
		// for a blank value.
		query.id(R.id.setting_fragment_name).text(AppSession.getInstance().getUserNick());
	}

	/**
	 * 订单信息变化了
	 * @param event 订单信息
     */
	public void onEventMainThread(OrderCountEvent event) {
		if (rootView == null)
			return;
		// All five order badges follow one rule: a count above 0 shows the number, at size 12 for
		// two or more digits and 14 otherwise (12 pending payments shows "12" at 12, 3 shows "3"
		// at 14), while 0 or less hides the badge.
		if (event.pendingPayCount > 0) {
			query.id(R.id.setting_fragment_order_to_pay_tips).textSize(event.pendingPayCount > 9 ? 12.0F : 14.0F).text("" + event.pendingPayCount).visible();
		} else {
			query.id(R.id.setting_fragment_order_to_pay_tips).gone();
		}
		if (event.pendingShipCount > 0) {
			query.id(R.id.setting_fragment_order_to_ship_tips).textSize(event.pendingShipCount > 9 ? 12.0F : 14.0F).text("" + event.pendingShipCount).visible();
		} else {
			query.id(R.id.setting_fragment_order_to_ship_tips).gone();
		}
		if (event.pendingReceiveCount > 0) {
			query.id(R.id.setting_fragment_order_to_receive_tips).textSize(event.pendingReceiveCount > 9 ? 12.0F : 14.0F).text("" + event.pendingReceiveCount).visible();
		} else {
			query.id(R.id.setting_fragment_order_to_receive_tips).gone();
		}
		if (event.pendingCommentCount > 0) {
			query.id(R.id.setting_fragment_order_to_comment_tips).textSize(event.pendingCommentCount > 9 ? 12.0F : 14.0F).text("" + event.pendingCommentCount).visible();
		} else {
			query.id(R.id.setting_fragment_order_to_comment_tips).gone();
		}
		if (event.cancelCount > 0) {
			query.id(R.id.setting_fragment_order_to_cancel_tips).textSize(event.cancelCount > 9 ? 12.0F : 14.0F).text("" + event.cancelCount).visible();
		} else {
			query.id(R.id.setting_fragment_order_to_cancel_tips).gone();
		}
	}

	/**
	 * 积分更新事件
     */
	public void onEventMainThread(PointUpdateEvent event) {
		// Events can arrive before the view is inflated, so the grid lookup is skipped when
		// rootView is null.
		if (rootView == null) {
			return;
		}
		GridView gview = (GridView) (rootView.findViewById(R.id.setting_fragment_menu_grid));
		SettingItemEntry item = (SettingItemEntry) gview.getItemAtPosition(7);
		item.setRandom(System.currentTimeMillis());
		((BaseAdapter) (gview.getAdapter())).notifyDataSetChanged();
	}

	/**
	 * Loads the avatar straight from the given URL through AQuery, unlike refreshIcon, which goes
	 * through DisplayUtils.getImageUrl and Glide.
	 */
	public void loadIconUrl(String url) {
		query.id(R.id.setting_fragment_icon).image(url);
	}

	public void refreshIcon() {
		String icon = AppSession.getInstance().getUserIcon();
		// Needs rootView to be inflated, since the avatar view is looked up from it on each call.
		ImageView circleImageView = (ImageView) (rootView.findViewById(R.id.setting_fragment_icon));
		if (StringUtils.isNotBlank(icon)){
			// The stored icon value is first passed through DisplayUtils.getImageUrl; if Glide
			// cannot load the result, the default icon is shown instead, and a blank value loads
			// the default icon directly.
			icon = DisplayUtils.getImageUrl(icon);
			Glide.with(this).load(icon).error(R.drawable.icon_default).into(circleImageView);
		} else {
			Glide.with(this).load(R.drawable.icon_default).into(circleImageView);
		}
	}

	@Override
	public void onClick(View v) {
		// The name and avatar views share one case and go to the same destination.
		switch (v.getId()) {
			case R.id.setting_fragment_name:
			case R.id.setting_fragment_icon:
				// openActivityByCondition receives both the user-info and the login activity plus
				// the current login state, and NavigationHelper picks which one opens.
				NavigationHelper.openActivityByCondition(thisActivity, UserInfomationSettingActivity.class, LoginActivity.class, AppSession.getInstance().isLoggedIn());
				break;
			case R.id.setting_fragment_setting:
				NavigationHelper.openActivity(thisActivity, UserSettingActivity.class);
				break;
			case R.id.setting_fragment_notification:
				NavigationHelper.openActivity(thisActivity, UserMessageActivity.class);
				break;
			case R.id.setting_fragment_all_orders:
				// Each order entry opens the same order list with its own status code string and
				// page title.
				NavigationHelper.openMyOrders(thisActivity, "99", "全部订单");
				break;
			case R.id.setting_fragment_order_to_pay_layout:
				NavigationHelper.openMyOrders(thisActivity, "00", "待付款");
				break;
			case R.id.setting_fragment_order_to_ship_layout:
				NavigationHelper.openMyOrders(thisActivity, "02", "待发货");
				break;
			case R.id.setting_fragment_order_to_receive_layout:
				NavigationHelper.openMyOrders(thisActivity, "03", "待收货");
				break;
			case R.id.setting_fragment_order_to_comment_layout:
				NavigationHelper.openMyOrders(thisActivity, "04", "待评价");
				break;
			case R.id.setting_fragment_order_to_cancel_layout:
				NavigationHelper.openMyOrders(thisActivity, "06", "退款/售后");
				break;
			default:
				break;
		}
	}

	/**
	 * 设置中心菜单项点击
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions follow the item order built in setupMenuGrid; positions 3 and 7 pass the login
		// state with their target the way the header does, and positions 9 to 11, the blank
		// entries, match no case.
		switch (position){
			case 0:
				NavigationHelper.openMyCommunity(thisActivity);
				break;
			case 1:
				NavigationHelper.openMyFocus(thisActivity);
				break;
			case 2:
				NavigationHelper.openMyActivities(thisActivity);
				break;
			case 3:
				NavigationHelper.openActivityByCondition(thisActivity, UserStoryListActivity.class, LoginActivity.class, AppSession.getInstance().isLoggedIn());
				break;
			case 4:
				NavigationHelper.openMyPosts(thisActivity);
				break;
			case 5:
				NavigationHelper.openAddressManager(thisActivity);
				break;
			case 6:
				NavigationHelper.openActivity(thisActivity, APPShareActivity.class);
				break;
			case 7:
				NavigationHelper.openActivityByCondition(thisActivity, ContactUsActivity.class, LoginActivity.class, AppSession.getInstance().isLoggedIn());
				break;
			case 8:
				NavigationHelper.openPointSign(thisActivity);
				break;
		}
	}
	@Override
	public void onResume() {
		// 获取订单信息
		OrderCountRequest request = new OrderCountRequest();
		// A new OrderCountRequest runs on every resume, before the superclass call and without the
		// token check used in the UserInfoChangedEvent handler.
		request.execute();
		super.onResume();
	}


}
