/*
 * Loads the category home data with one POST request, and when a response arrives removes the
 * loading placeholder and parses the text into dataHolder. From that data it builds a paged top
 * menu of category entries plus an "all" entry, and a list fed by getDatas. Tapping a menu entry
 * maps it back to its category index and opens ActListActivity with that category's code, value
 * and descp as extras. The right button opens UserActActivity and closes this screen, but only
 * when redirectToLoginIfNeeded returns false. Errors are only logged, so the loading view stays on
 * screen.
 */
package com.icbc.sd.labor.menu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.ActTypeAdapter;
import com.icbc.sd.labor.adapter.TopMenuListener;
import com.icbc.sd.labor.adapter.TopMenuPagerAdapter;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.TopMenuEntry;
import com.icbc.sd.labor.beans.UserActMainDataHolder;
import com.icbc.sd.labor.beans.UserActMainDataHolder.Type;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.parser.UserActMainParser;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.NavigationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 易行济南一级V分类页面
 *
 */
public class ActMainActivity extends BaseActivity implements View.OnClickListener, TopMenuListener {
	
	private List<TopMenuEntry> menuEntries;
	
	private UserActMainDataHolder dataHolder;
	
	private void initButtons() {
		aQuery.id(R.id.back_btn).clicked(this);
		
		aQuery.id(R.id.right_btn).clicked(this);		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_act_main);
		initButtons();
		loadData();
	}
	
	private void loadData() {
		requestHomepage();
	}
	
	private void requestHomepage() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "homepage.flowc");
		params.put("cmuId", Constants.cmuId);
		params.put("flowActionName", "activity_homepage_data_op");
		LogUtils.log(params);
		doAsyncPostRequest(0, "https://www.labor-service.example/portal/ehomeApp/servlet/com.icbc.cte.cs.servlet.WithoutSessionReqServlet", params);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.right_btn:
			// A false result means no login redirect was started, so the user page is opened and
			// this screen is closed.
			if (!NavigationHelper.redirectToLoginIfNeeded(this)) {
				NavigationHelper.openActivity(this, UserActActivity.class);		
				finish();
			}			
			break;	
		}		
	}	
	
	/**
	 * 准备分类Pager
	 */
	private void setupMenuPager() {
		menuEntries = new ArrayList<TopMenuEntry>();
		
		List<UserActMainDataHolder.Type> types = dataHolder.getTypes();
		
		// Each entry stores its index into types, and the "all" entry stores -1. With types
		// A,B,C,D the menu becomes A,B,all,C,D, and with A it becomes A,all.
		if (types == null) {
			menuEntries.add(new TopMenuEntry("全部", true, -1));
		} else {
			int len = types.size();
			for (int i = 0; i < len; i++) {
				menuEntries.add(new TopMenuEntry(types.get(i).value, false, i));
			}
			
			if (types.size() < 3) {
				menuEntries.add(new TopMenuEntry("全部", true, -1));
			} else {
				menuEntries.add(2, new TopMenuEntry("全部", true, -1));
			}
		}	
		
		// Rounds up the number of five-entry pages: 7 entries give 7/5 = 1, plus 1 for the
		// remainder, so 2 pages. That count becomes the offscreen limit, so every page stays
		// built.
		int pageNumber = menuEntries.size() / 5;
		if (menuEntries.size() % 5 > 0) {
			pageNumber += 1;
		}
		ViewPager pager = (ViewPager) findViewById(R.id.menu_pager);
		TopMenuPagerAdapter pagerAdapter = new TopMenuPagerAdapter(this, menuEntries);
		pagerAdapter.setListener(this);
		pager.setOffscreenPageLimit(pageNumber);
		pager.setAdapter(pagerAdapter);
	}	
	
	/**
	 * 准备分类类别
	 */
	private void setupActList() {
		ListView listView = (ListView) findViewById(R.id.act_main_list);
		ActTypeAdapter adapter = new ActTypeAdapter(this, dataHolder.getDatas());
		listView.setAdapter(adapter);
	}
	
	
	@Override
	public void openTypeList(int position) {
		// Uses the stored type index, not the menu position, because inserting "all" shifts the
		// positions. In A,B,all,C,D, position 3 holds C with stored index 2. The "all" entry
		// stores -1, so tapping it opens nothing.
		int type = menuEntries.get(position).getPosition();
		
		if (type >= 0) {
			Type detail = dataHolder.getTypes().get(type);
			Intent intent = new Intent(this, ActListActivity.class);
			intent.putExtra("code", detail.code);
			intent.putExtra("title", detail.value);
			intent.putExtra("descr", detail.descp);
			startActivity(intent);			
		}
	}	
	
	@Override
	protected void onAsyncRequestErrorResponse(VolleyError error, int id) {
		LogUtils.log(error);
	}

	@Override
	protected void onAsyncRequestResponse(String text, int id) {
		// Only the first response finds the placeholder; after it is removed, later lookups return
		// null and this block is skipped.
		View loadingView = findViewById(R.id.loading_view);
		if (loadingView != null) {
			ViewGroup parent = (ViewGroup) loadingView.getParent();
			parent.removeView(loadingView);
			loadingView.setVisibility(View.GONE);
			findViewById(R.id.content_view).setVisibility(View.VISIBLE);
		}
		LogUtils.log(text);
		UserActMainParser parser = new UserActMainParser();
		dataHolder = parser.parse(text);
		// When parsing yields null, the placeholder is already gone but neither the pager nor the
		// list is filled.
		if (dataHolder != null) {
			setupMenuPager();
			setupActList();
		}
	}	

}
