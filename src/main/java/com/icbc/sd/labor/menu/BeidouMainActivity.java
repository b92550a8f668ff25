/*
 * Loads the user's cards and operation log from the server and shows them as two lists, with an
 * advert banner and pull-to-refresh above them. onCreate wires the views and then posts the
 * homepage request. The base class hands each reply to onAsyncRequestResponse with its request
 * code: REQ_HOME replies go to parseHomeData, which rebuilds the babies and logs lists, and
 * REQ_LOGIN replies go to openLogonUrl. The babies list is shared by the card list view and
 * onItemClick. The loginInProgress flag lets only one login request be pending at a time.
 */
package com.icbc.sd.labor.menu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.BabyListAdapter;
import com.icbc.sd.labor.adapter.BannerPagerAdapter;
import com.icbc.sd.labor.adapter.LogListAdapter;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.BeidouBaby;
import com.icbc.sd.labor.beans.BeidouLog;
import com.icbc.sd.labor.listener.ButtonTouchListener;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.MessageUtils;
import com.icbc.sd.labor.utils.NavigationHelper;
import com.icbc.sd.labor.utils.StringUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeidouMainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Request codes passed to doAsyncPostRequest and compared again in the response and error
     * callbacks to tell the two requests apart.
     */
    private static final int REQ_HOME = 0;
    private static final int REQ_LOGIN = 1;
    /**
     * Replaced by a new list on each successful home reply and null before the first one;
     * onItemClick indexes it by row position, so it must be the same list the card adapter was
     * built from.
     */
    private List<BeidouBaby> babies;

    private List<BeidouLog> logs;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Set when the login post goes out and cleared by openLogonUrl or by the error callback, so
     * extra taps on the locate item send nothing while a reply is pending.
     */
    private boolean loginInProgress = false;

    private void parseHomeData(String response) {
        // Stops the refresh spinner before parsing, so it also ends when retCode is not "0" or the
        // JSON throws.
        refreshLayout.refreshComplete();

        JSONObject json;
        try {
            json = new JSONObject(response);
            String retCode = json.optString("retCode");
            // Only retCode "0" counts as success; any other value, including a missing key
            // (optString gives ""), keeps the previous lists and views and shows a failure
            // snackbar.
            if ("0".equals(retCode)) {
                //baby list
                babies = new ArrayList<>();
                // A missing list, e.g. for an account with no cards, reads as empty.
                JSONArray cards = json.optJSONArray("cardList");
                for (int i = 0; cards != null && i < cards.length(); i++) {
                    String nick = cards.getJSONObject(i).optString("custNick");
                    String cardNo = cards.getJSONObject(i).optString("navCardNo");
                    String img = cards.getJSONObject(i).optString("custHeadIcon");
                    String sex = cards.getJSONObject(i).optString("custGender");
                    // A missing cardStatus reads as -1. Only 2 and 3 get their own labels, so -1,
                    // 1 or any other value shows as activated; for example, cardStatus 3 gives
                    // "已拒绝".
                    int cardStatus = cards.getJSONObject(i).optInt("cardStatus", -1);
                    String status = "已激活";
                    if (cardStatus == 2) {
                        status = "等待同意";
                    } else if (cardStatus == 3) {
                        status = "已拒绝";
                    }
                    babies.add(new BeidouBaby(nick, sex, status, cardNo, img, cardStatus));
                }
                //log list
                logs = new ArrayList<>();
                // As with cardList, a missing logList leaves an empty log list instead of
                // throwing.
                JSONArray jsonArray = json.optJSONArray("logList");
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    String text = jsonArray.getJSONObject(i).optString("operDesc");
                    String time = jsonArray.getJSONObject(i).optString("operTime");
                    logs.add(new BeidouLog(text, time));
                }

                // Swaps the loading placeholder for the body on the first successful load; later
                // refreshes repeat it with no visible change.
                aQuery.id(R.id.body).visible();
                aQuery.id(R.id.loading_view).gone();

                showBabyList();
                showLogList();
            } else {
                MessageUtils.showShortSnackbar(thisActivity, "获取信息失败");
            }
        } catch (JSONException e) {
            // A malformed reply is only logged; the lists and views stay as they were.
            LogUtils.log(e);
        }
    }

    /**
     * The touch listener is attached to three of the views and the click listener to six; every
     * click is routed through onClick.
     */
    private void bindClickListeners() {
        ButtonTouchListener buttonTouch = new ButtonTouchListener();
        findViewById(R.id.item_beidou_locate).setOnTouchListener(buttonTouch);
        findViewById(R.id.beidou_main_apply_btn_no_data).setOnTouchListener(buttonTouch);
        findViewById(R.id.beidou_main_activate_btn_no_data).setOnTouchListener(buttonTouch);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.item_beidou_locate).setOnClickListener(this);
        findViewById(R.id.beidou_main_apply_btn).setOnClickListener(this);
        findViewById(R.id.beidou_main_apply_btn_no_data).setOnClickListener(this);
        findViewById(R.id.beidou_main_activate_btn_no_data).setOnClickListener(this);
        findViewById(R.id.beidou_main_activate_btn).setOnClickListener(this);
    }

    /**
     * Clears the login guard before parsing, so a malformed or blank reply still lets the user tap
     * again; it navigates only when logonUrl is not blank.
     */
    private void openLogonUrl(String response) {
        loginInProgress = false;
        JSONObject json;
        try {
            json = new JSONObject(response);
            String logonUrl = json.optString("logonUrl");
            if (StringUtils.isNotBlank(logonUrl)) {
                NavigationHelper.openBeidouCard(thisActivity, logonUrl);
            }
        } catch (JSONException e) {
            LogUtils.log(e);
        }
    }

    /**
     * Posts the homepage action with the current session id, and the reply arrives under REQ_HOME.
     * It is not private, so other code in this package can call it to reload the screen.
     */
    final void requestHomePage() {
        HashMap<String, String> params = new HashMap<>();
        params.put("flowActionName", "nav_card_homepage");
        params.put("dse_sessionId", AppSession.getInstance().getSessionId());
        LogUtils.log(params.get("flowActionName"));
        doAsyncPostRequest(REQ_HOME, "https://mobile.example/app/ehomeApp/subscribe.flowc", params);
    }

    private void initBanner() {
        List<Integer> resIds = new ArrayList<>();
        resIds.add(R.drawable.beidou_ad_0);
        resIds.add(R.drawable.beidou_ad_1);
        resIds.add(R.drawable.beidou_ad_2);
        resIds.add(R.drawable.beidou_ad_3);
        ViewPager pager = (ViewPager) findViewById(R.id.beidou_adv_banner);
        pager.setAdapter(new BannerPagerAdapter(thisActivity, resIds));
        // A limit equal to the page count keeps all four banner pages alive instead of rebuilding
        // them while swiping.
        pager.setOffscreenPageLimit(resIds.size());
        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.beidou_adv_pager_indicator);
        indicator.setViewPager(pager);
    }

    private void showBabyList() {
        // The null check covers the time before the first successful reply as well as an account
        // with no cards; either one shows the no-data layout with its own apply and activate
        // buttons.
        if (babies == null || babies.size() == 0) {
            aQuery.id(R.id.beidou_main_data_exist).gone();
            aQuery.id(R.id.beidou_main_data_not_exist).visible();
        } else {
            // A refresh that brings cards after an empty load swaps back to the list.
            aQuery.id(R.id.beidou_main_data_exist).visible();
            aQuery.id(R.id.beidou_main_data_not_exist).gone();
            ListView listView = (ListView) findViewById(R.id.beidou_main_child_list);
            // A new adapter is built on each call, so the list shows the latest babies list.
            BabyListAdapter adapter = new BabyListAdapter(thisActivity, babies);
            listView.setOnItemClickListener(this);
            listView.setAdapter(adapter);
        }
    }

    private void showLogList() {
        ListView listView = (ListView) findViewById(R.id.beidou_main_log_list);
        // Unlike the card list, the log list has no empty-state swap and is rebound even when logs
        // is empty.
        LogListAdapter adapter = new LogListAdapter(thisActivity, logs);
        listView.setAdapter(adapter);
    }

    private void requestBeidouLogin() {
        if (!loginInProgress) {
            loginInProgress = true;
            HashMap<String, String> params = new HashMap<>();
            params.put("flowActionName", "bds_login");
            params.put("dse_sessionId", AppSession.getInstance().getSessionId());
            LogUtils.log(params.get("flowActionName"));
            doAsyncPostRequest(REQ_LOGIN, "https://mobile.example/app/ehomeApp/beidou.flowc", params);
        }
    }

    /**
     * Must run before any request is sent, since the response and error paths both call
     * refreshLayout.refreshComplete().
     */
    public void initRefreshLayout() {
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.refresh_layout);
        // Horizontal drags, such as swiping the banner, are not taken as a pull to refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(new PullRefreshHandler(this));
    }

    @Override
    protected void onAsyncRequestErrorResponse(VolleyError error, int requestCode) {
        LogUtils.log(error);
        // Any failed request, home or login, resets the login guard and stops the spinner, so
        // neither stays stuck after a network error.
        loginInProgress = false;
        MessageUtils.showShortSnackbar(this, "网络连接错误");
        refreshLayout.refreshComplete();
    }

    @Override
    protected void onAsyncRequestResponse(String response, int requestCode) {
        LogUtils.log(response);

        // Replies with any other request code are ignored.
        if (requestCode == REQ_HOME) {
            parseHomeData(response);
        } else if (requestCode == REQ_LOGIN) {
            openLogonUrl(response);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            // The apply and activate buttons each have a list-state and a no-data-state version,
            // and each pair leads to the same screen.
            case R.id.beidou_main_apply_btn:
            case R.id.beidou_main_apply_btn_no_data:
                NavigationHelper.openSubscribe(thisActivity);
                break;
            case R.id.beidou_main_activate_btn:
            case R.id.beidou_main_activate_btn_no_data:
                NavigationHelper.openActivity(this, BeiDouActivationActivity.class);
                break;
            case R.id.item_beidou_locate:
                requestBeidouLogin();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beidou_main);
        bindClickListeners();
        initRefreshLayout();
        initBanner();
        // The request is sent last because its callbacks use refreshLayout, which
        // initRefreshLayout sets on the line before.
        requestHomePage();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes babies directly, because the adapter was built from this same
        // list.
        BeidouBaby baby = babies.get(position);
        int status = baby.cardStatus;
        // Cards awaiting consent (2) or refused (3) do not open; any other status, including the
        // default -1, opens the detail screen.
        if (status != 3 && status != 2) {
            String sex = baby.sex;
            String icon = baby.icon;
            String name = baby.title;
            String cardId = baby.cardNo;
            Intent intent = new Intent(thisActivity, BeidouCardDetailActivity.class);
            intent.putExtra("sex", sex);
            intent.putExtra("icon", icon);
            intent.putExtra("name", name);
            intent.putExtra("navCardNo", cardId);
            // The status is sent as text, for example "1" for status 1.
            intent.putExtra("cardStatus", String.valueOf(status));
            startActivity(intent);
        }
    }
}
