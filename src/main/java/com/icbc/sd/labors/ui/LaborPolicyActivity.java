/*
 * Loads policy categories and shows them as one flat list. Each category becomes a header row
 * followed by its policy rows, or by one placeholder row when it has none. The list and its
 * listeners are created only after a good, non-empty reply; until then entries stays null and both
 * click handlers return at once. Tapping a policy row opens its page in the web activity, and the
 * adapter's onPolicyClick callback opens a category screen.
 */
package com.icbc.sd.labors.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.MultiPolicyAdapter;
import com.icbc.sd.labor.adapter.OnPolicyClickListener;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.LaborMuiltyPolicyEntry;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.web.ICBCSDWebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 政策法规
 */
public class LaborPolicyActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, OnPolicyClickListener
{
    /**
     * Null until the first good reply. Both click handlers index it by list position, so it must
     * stay in step with the adapter built from it.
     */
    private List<LaborMuiltyPolicyEntry> entries;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labor_policy);
        loadPolicies();
        initBackButton();
    }

    private void initBackButton()
    {
        aQuery.id(R.id.back_btn).clicked(this);
    }

    private void loadPolicies()
    {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // No session id is sent; the request goes to the servlet used for requests without a
        // session.
        paramsMap.put("unId", Constants.unId);
        paramsMap.put("action", "labor_policy.flowc");
        paramsMap.put("flowActionName", "labor_policy_query");
        LogUtils.log(paramsMap);
        doAsyncPostRequest(0,
                "https://www.labor.example/portal/ehomeApp/servlet/com.icbc.cte.cs.servlet.WithoutSessionReqServlet",
                paramsMap);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back_btn:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onAsyncRequestErrorResponse(VolleyError error, int reqId)
    {
        // Errors are only logged; the screen stays without a list.
        LogUtils.log(error);
    }

    @Override
    protected void onAsyncRequestResponse(String response, int reqId)
    {
        LogUtils.log(response);
        try
        {
            JSONObject entireObject = new JSONObject(response);
            // A non-zero retCode or an empty datas array leaves the screen unchanged, with no
            // message.
            if (!"0".equals(entireObject.optString("retCode")))
            {
                return;
            }
            JSONArray categories = entireObject.optJSONArray("datas");
            if (categories == null || categories.length() == 0)
            {
                // 无数据
                return;
            }
            parsePolicies(categories);
            showPolicyList();
        }
        catch (Exception e)
        {
            LogUtils.log(e);
        }
    }

    /**
     * 解析政策数据
     * 
     * @throws JSONException
     */
    private void parsePolicies(JSONArray categories) throws JSONException
    {
        // A new list each time, so a later parse does not append to old rows.
        entries = new ArrayList<LaborMuiltyPolicyEntry>();
        int size = categories.length();
        for (int i = 0; i < size; i++)
        {
            String columnId = categories.getJSONObject(i).optString("columnId");
            String columnName = categories.getJSONObject(i).optString("columnName");
            // 0：栏目标题
            entries.add(new LaborMuiltyPolicyEntry(0, columnName, columnId));
            // Example: category A with two policies and B with none give five rows: header A, two
            // type-1 rows, header B and a type-2 placeholder.
            JSONArray items = categories.getJSONObject(i).optJSONArray("policyList");
            if (items == null || items.length() == 0)
            {
                // 无数据
                entries.add(new LaborMuiltyPolicyEntry(2));
            }
            else
            {
                parsePolicyItems(items);
            }
        }
    }

    /**
     * 解析政策数据
     * 
     * @throws JSONException
     */
    private void parsePolicyItems(JSONArray items) throws JSONException
    {
        int size = items.length();
        for (int i = 0; i < size; i++)
        {
            String id = items.getJSONObject(i).optString("id");
            String title = items.getJSONObject(i).optString("title");
            String time = items.getJSONObject(i).optString("time");
            String url = items.getJSONObject(i).optString("url");
            // 1：政策条目
            entries.add(new LaborMuiltyPolicyEntry(1, title, time, url));
        }
    }

    /**
     * 显示政策列表
     */
    private void showPolicyList()
    {
        ListView policyListView = (ListView) findViewById(R.id.labor_policy_list);
        // A new adapter over entries each time, with the policy click listener set right after.
        MultiPolicyAdapter adapter = new MultiPolicyAdapter(this, entries);
        policyListView.setAdapter(adapter);
        // 绑定监听
        adapter.setOnPolicyClickListener(this);
        policyListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // 点击列表项目
        if (entries == null || position >= entries.size())
        {
            // 错误
            return;
        }
        LaborMuiltyPolicyEntry entry = entries.get(position);
        // Only type-1 policy rows open a page; headers and placeholders are ignored. The stored
        // url is appended to the site host.
        if (entry.getType() == 1)
        {
            Intent intent = new Intent(thisActivity, ICBCSDWebActivity.class);
            intent.putExtra("url", "https://www.labor.example" + entry.getUrl());
            intent.putExtra("title", "政策详情");
            intent.putExtra("native", true);
            startActivity(intent);
        }
    }

    @Override
    public void onPolicyClick(int position)
    {
        if (entries == null || position >= entries.size())
        {
            // 错误
            return;
        }
        LaborMuiltyPolicyEntry entry = entries.get(position);
        // The entry's id and title are passed as columnId and columnName for the category screen.
        Intent intent = new Intent(this, LaborPolicyCategoryActivity.class);
        intent.putExtra("columnId", entry.getId());
        intent.putExtra("columnName", entry.getTitle());
        startActivity(intent);
    }
}
