/*
 * Fetches the users invited under the current session and lists them. onCreate only sets the
 * layout and sends one POST with request code 0. The base class then calls either
 * onAsyncRequestResponse or onAsyncRequestErrorResponse, and both hide the loading view. A
 * successful reply shows either the empty-state section or the list section, whose header holds
 * the server's total. The back button and the empty-state tip get click handling only once one of
 * these sections is shown.
 */
package com.icbc.sd.labor.settings;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.InviteHistoryAdapter;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.InviteHistory;
import com.icbc.sd.labor.listener.ButtonTouchListener;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 我的邀请码-邀请历史记录
 */
public class APPShareHistoryActivity extends BaseActivity implements View.OnClickListener {

    private void loadHistory () {
        // The form fields posted are the flow action name and the session id.
        HashMap<String, String> post = new HashMap<>();
        post.put("flowActionName", "myInviteUser");
        post.put("dse_sessionId", AppSession.getInstance().getSessionId());
        LogUtils.log(post);
        // Request code 0 is the only one this activity sends, so the callbacks never check it.
        doAsyncPostRequest(0, "https://service.example/ehomeApp/app_user.flowc",  post);
    }

    @Override
    protected void onAsyncRequestErrorResponse(VolleyError error, int requestCode) {
        // Only the spinner is hidden; no section is made visible when the network fails.
        aQuery.id(R.id.loading_view).gone();
    }

    @Override
    protected void onAsyncRequestResponse(String response, int requestCode) {
        aQuery.id(R.id.loading_view).gone();
        LogUtils.log(response);
        try {
            JSONObject responseObj = new JSONObject(response);
            String retcode = responseObj.optString("retcode");
            // Only retcode "0" counts as success. Any other code leaves the screen empty once the
            // spinner is gone.
            if ("0".equals(retcode)) {
                int total = responseObj.optInt("total", 0);
                // A missing or non-numeric total defaults to 0 and leads to the empty state.
                // Example: {"retcode":"0","total":3,"users":[...]} builds one InviteHistory per
                // array element and the header shows 3, whatever the array's length.
                if (total > 0) {
                    JSONArray historyJsonArray = responseObj.optJSONArray("users");
                    // If total is above zero but there is no users array, neither section is
                    // shown.
                    if (historyJsonArray != null) {
                        List<InviteHistory> historyList = new ArrayList<>();
                        int historySize = historyJsonArray.length();
                        JSONObject obj;
                        InviteHistory history;
                        for (int t = 0; t < historySize; t++) {
                            // getJSONObject throws if an element is not an object; the catch below
                            // logs it and no list is shown.
                            obj = historyJsonArray.getJSONObject(t);
                            history = new InviteHistory();
                            history.setNick(obj.optString("userNick"));
                            history.setIcon(obj.optString("userHeadIco"));
                            // The key is read exactly as spelled, "creteDt".
                            history.setDate(obj.optString("creteDt"));
                            historyList.add(history);
                        }
                        showHistory(total, historyList);
                    }
                } else {
                    showEmptyState ();
                }
            }
        } catch (Exception e) {
            LogUtils.log(e);
        }
    }

    private void showEmptyState () {
        findViewById(R.id.app_share_history_view_stub_no_data).setVisibility(View.VISIBLE);
        ButtonTouchListener touchListener = new ButtonTouchListener();
        findViewById(R.id.back_btn).setOnClickListener(this);
        // Tapping the tip closes the screen, the same as back.
        findViewById(R.id.app_share_history_no_data_tip).setOnClickListener(this);
        findViewById(R.id.app_share_history_no_data_tip).setOnTouchListener(touchListener);
    }

    private void showHistory(int total, List<InviteHistory> historyList) {
        findViewById(R.id.app_share_history_view_stub_with_data).setVisibility(View.VISIBLE);
        findViewById(R.id.back_btn).setOnClickListener(this);

        ListView historyLv = (ListView) findViewById(R.id.app_share_history_list);
        View header = getLayoutInflater().inflate(R.layout.header_app_share_history, null);
        TextView peopleCountTv = (TextView) header.findViewById(R.id.app_share_history_people_count);
        // Concatenating with "" turns the int into its decimal text.
        peopleCountTv.setText("" + total);
        // Both headers are added before setAdapter, and the order of the addHeaderView calls sets
        // their order above the rows.
        historyLv.addHeaderView(header);

        View titleHeader = getLayoutInflater().inflate(R.layout.header_app_share_history_title, null);
        historyLv.addHeaderView(titleHeader);

        InviteHistoryAdapter adapter = new InviteHistoryAdapter(this, historyList);
        historyLv.setAdapter(adapter);

        // 设置最后留出空白
        LinearLayout footLayout = new LinearLayout(thisActivity);
        View footerView = new View(this);
        // A 10dp empty view, converted to pixels, leaves a gap below the last row.
        footLayout.addView(footerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(10.0F)));
        historyLv.addFooterView(footLayout);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
            // Both ids fall through to finish().
            case R.id.app_share_history_no_data_tip:
                 finish();
                break;
            default:
        }
    }

    /***************************************** lifecycle methods *******************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_share_history);

        loadHistory ();
    }
}
