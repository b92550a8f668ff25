/*
 * Shows a paged list of the activities in one category, whose code, title and description arrive
 * as extras of the launching Intent. onCreate builds the list around an empty acts list and
 * requests the first batch of ten, starting at 1. Each successful response parses the text,
 * appends the parsed activities to that same list and refreshes the adapter. Both response
 * handlers set responded and clear loading. Tapping a row opens the details of the Act at that
 * position.
 */
package com.icbc.sd.labor.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.ActListAdapter;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.UserActMainDataHolder.Act;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.parser.ActivityListParser;
import com.icbc.sd.labor.parser.ActivityListResult;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.NavigationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 易行济南分类后的活动列表
 *
 */
public class ActListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private String code;
	private String title;
	private String descr;
	
	private BaseAdapter adapter;
	
	List<Act> acts;
	
	int totalCount = 0;
	
	boolean responded = false;
	
	boolean loading = false;

	private void initBackButton() {
		aQuery.id(R.id.back_btn).clicked(this);
	}	
	
	/**
	 * Asks for ten activities of the current category starting at begin, which is 1 for the first
	 * page; it does not set loading itself.
	 */
	final void loadActs(int begin) {
		 HashMap<String, String> params = new HashMap<String, String>();
		 params.put("acType", code);
		 params.put("begnum", "" + begin);
		 params.put("fetchnum", "10");
		 params.put("action", "homepage.flowc");
		 params.put("cmuId", Constants.cmuId);
		 params.put("flowActionName", "activity_list_by_type_op");
		 LogUtils.log(params);
		 doAsyncPostRequest(0, "https://www.labor-service.example/portal/ehomeApp/servlet/com.icbc.cte.cs.servlet.WithoutSessionReqServlet", params);
	}	
	
	private void readIntentExtras() {
		Intent intent = getIntent();
		code = intent.getStringExtra("code");
		title = intent.getStringExtra("title");
		descr = intent.getStringExtra("descr");
		aQuery.id(R.id.TitleText).text(title);
	}
	
	private void initList() {
		ListView listView = (ListView) findViewById(R.id.act_list);
		// The adapter wraps the acts list itself, so the addAll in the response handler followed
		// by notifyDataSetChanged shows new rows without building a new adapter.
		adapter = new ActListAdapter(thisActivity, acts);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// With a trigger threshold of 0, the paging helper asks for more only when the last row is
		// reached, and it shows a loading row made by the given creator.
		com.paginate.Paginate.with(listView, new ActListLoadMoreCallbacks(this))
		  .setLoadingTriggerThreshold(0)
		  .addLoadingListItem(true)
		  .setLoadingListItemCreator(new ActListLoadingItemCreator(this))
		  .build();
	}	
	
	@Override
	protected void onAsyncRequestErrorResponse(VolleyError error, int id) {
		// A failed request leaves acts unchanged but clears loading.
		responded = true;
		LogUtils.log(error);
		loading = false;
	}
	
	
	@Override
	protected void onAsyncRequestResponse(String text, int id) {
		responded = true;
		ActivityListParser parser = new ActivityListParser();
		ActivityListResult list = parser.parse(text);
		// Overwritten with every page's totalNum rather than summed.
		totalCount = list.totalNum;
		acts.addAll(list.activities);
		adapter.notifyDataSetChanged();
		loading = false;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_act_list);
		// Must be created before initList, because the adapter keeps this exact list.
		acts = new ArrayList<Act>();
		initBackButton();
		readIntentExtras();
		initList();
		loadActs(1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is used directly as an index into acts.
		String acId = acts.get(position).acId;
		String acAddr = acts.get(position).acAddr;
		NavigationHelper.openActivityDetail(this, acId, acts.get(position).acTitle, acts.get(position).acBeginDate, acAddr);
	}
}
