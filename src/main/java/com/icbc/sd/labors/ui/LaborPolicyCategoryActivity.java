/*
 * Shows a paged list of policies for the column named in the intent, and opens a tapped policy in
 * the in-app web screen. onCreate sends the first request for up to 15 entries. initList then sets
 * up the adapter and paging. Each successful response appends the parsed entries to policyEntries,
 * updates totalNum and clears loading.
 */
package com.icbc.sd.labors.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.PolicyCategoryAdapter;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.LaborMuiltyPolicyEntry;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.web.ICBCSDWebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LaborPolicyCategoryActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	List<LaborMuiltyPolicyEntry> policyEntries;
	private BaseAdapter policyAdapter;
	/**
	 * Replaced by the server's totalnum on every response whose retCode is "0".
	 */
	int totalNum = 0;
	/**
	 * Set true after every response, even a rejected or unparsable one; a network error leaves it
	 * unchanged.
	 */
	boolean responseDone = false;
	/**
	 * Cleared after every response, but onAsyncRequestErrorResponse never clears it.
	 */
	boolean loading = false;

	private void initBackButton() {
		aQuery.id(R.id.back_btn).clicked(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_labor_policy_category);
		policyEntries = new ArrayList<LaborMuiltyPolicyEntry>();
		initBackButton();
		requestPage(1);
		initList();
	}

	final void requestPage(int pageNo) {
		Intent intent = getIntent();
		String columnId = intent.getStringExtra("columnId");
		Map<String, String> params = new HashMap<String, String>();
		params.put("fetchNum", "15");
		// begNum receives the argument unchanged; onCreate passes 1 for the first request.
		params.put("begNum", "" + pageNo);
		params.put("columnId", columnId);
		params.put("action", "labor_policy.flowc");
		params.put("unId", Constants.UN_ID);
		params.put("flowActionName", "labor_policy_query_type");
		LogUtils.log(params);
		// Request code 0 is the only one sent here, and onAsyncRequestResponse does not check it.
		doAsyncPostRequest(0,
				"https://portal.example/app/ehomeApp/servlet/com.icbc.cte.cs.servlet.WithoutSessionReqServlet",
				params);
	}

	private void initList() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("columnName");
		aQuery.id(R.id.TitleText).text(title);
		ListView listView = (ListView) findViewById(R.id.labor_policy_list);
		policyAdapter = new PolicyCategoryAdapter(thisActivity, policyEntries);
		listView.setAdapter(policyAdapter);
		listView.setOnItemClickListener(this);
		// paging: load the next page when the end of the list is reached, with a loading footer item
		com.paginate.Paginate.with(listView, new PolicyCategoryLoadMoreListener(this)).setLoadingTriggerThreshold(0).addLoadingListItem(true)
				.setLoadingListItemCreator(new LoadMoreFooterAdapter(this)).build();
	}

	@Override
	protected void onAsyncRequestErrorResponse(VolleyError error, int requestCode) {
		LogUtils.log(error);
	}

	@Override
	protected void onAsyncRequestResponse(String response, int requestCode) {
		LogUtils.log(response);
		try {
			JSONObject json = new JSONObject(response);
			// A retCode other than "0" discards the response, but the finally block still resets
			// the flags.
			if (!"0".equals(json.optString("retCode"))) {
				return;
			}
			totalNum = json.optInt("totalnum");
			JSONArray policys = json.optJSONArray("policys");
			// If "policys" is absent, optJSONArray gives null and length() throws; the catch logs
			// this and no entries are added.
			int length = policys.length();
			for (int i = 0; i < length; i++) {
				LaborMuiltyPolicyEntry policyEntry = new LaborMuiltyPolicyEntry(1);
				policyEntry.setId(policys.getJSONObject(i).optString("id"));
				policyEntry.setTitle(policys.getJSONObject(i).optString("title"));
				policyEntry.setDate(policys.getJSONObject(i).optString("createTime"));
				policyEntry.setUrl(policys.getJSONObject(i).optString("url"));
				policyEntries.add(policyEntry);
			}
			// policyAdapter is created in initList, so initList must have run before a response is
			// handled.
			policyAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			LogUtils.log(e);
		} finally {
			responseDone = true;
			loading = false;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes policyEntries directly, in the order the entries arrived.
		LaborMuiltyPolicyEntry policyEntry = policyEntries.get(position);
		Intent intent = new Intent(thisActivity, ICBCSDWebActivity.class);
		// The entry's url is appended to the host, so it is expected to start with a path.
		intent.putExtra("url", "https://portal.example" + policyEntry.getUrl());
		intent.putExtra("title", "政策详情");
		intent.putExtra("native", true);
		startActivity(intent);
	}

}
