/*
 * Search screen that keeps recent search terms in a local file, one per line, and runs a search by
 * opening the shop goods page in the web screen. onCreate loads the records, sets up the buttons,
 * then builds the list. Typed input and tapped records both go through saveAndSearch. It moves the
 * term to the front, rewrites the file, starts the web screen and closes this one. The clear
 * button in the footer empties both the list and the file.
 */
package com.icbc.sd.labors.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.SearchHistoryAdapter;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.MessageUtils;
import com.icbc.sd.labor.utils.StringUtils;
import com.icbc.sd.labor.web.ICBCSDWebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class LaborSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private BaseAdapter searchAdapter;
	private List<String> searchRecords;

	public LaborSearchActivity() {
		super();
		// Created here so loadRecords can fill it and initList can pass the same list to the
		// adapter.
		searchRecords = new ArrayList<String>();
	}

	private void initButtons() {
		aQuery.id(R.id.back_btn).clicked(this);
		aQuery.id(R.id.fragment_labor_search_btn).clicked(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.fragment_labor_search_btn:
			onSearchSubmit();
			break;
		// The clear button sits in the list footer and gets this listener in initList.
		case R.id.labor_search_clear_btn:
			clearRecords();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_labor_search);
		// Records must be loaded before initList, which builds the adapter over searchRecords.
		loadRecords();
		initButtons();
		initList();
	}

	private void loadRecords() {
		String search = getIntent().getStringExtra("search");
		EditText editText = (EditText) findViewById(R.id.fragment_labor_search_bar);
		if (StringUtils.isNotEmpty(search)) {
			editText.setText(search);
			// Places the cursor after the prefilled text.
			editText.setSelection(search.length());
		}
		// The keyboard's search key submits, with or without a "search" extra.
		editText.setOnEditorActionListener(new SearchEditorActionListener(this));
		try {
			// one search record per line
			String content = DisplayUtils.readFile("search-records.rec");
			// Empty content leaves the list as it is; a read error is logged and the list stays
			// empty.
			if (!StringUtils.isEmpty(content)) {
				searchRecords.clear();
				Scanner scanner = new Scanner(content);
				while (scanner.hasNextLine()) {
					searchRecords.add(scanner.nextLine());
				}
				scanner.close();
			}
		} catch (Exception e) {
			LogUtils.log(e);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer is added as unselectable, so positions here map straight to searchRecords.
		saveAndSearch(searchRecords.get(position));
	}

	private void saveAndSearch(String search) {
		// A repeated term moves to the front instead of appearing twice: with [a, b, c], searching
		// b gives [b, a, c].
		if (searchRecords.contains(search)) {
			searchRecords.remove(search);
		}
		searchRecords.add(0, search);
		// keep at most the 8 most recent records
		StringBuffer buffer = new StringBuffer();
		// Only the first 8 records are written, each followed by a newline. With 10 records, the
		// last 2 are dropped from the file but stay in memory until the screen closes.
		for (int i = 0; i < searchRecords.size() && i < 8; i++) {
			buffer.append(searchRecords.get(i) + "\n");
		}
		try {
			// A write failure is logged, and the search still goes ahead.
			DisplayUtils.writeFile("search-records.rec", buffer.toString());
		} catch (Exception e) {
			LogUtils.log(e);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("goodsName", search);
		String url = DisplayUtils.appendParams("https://portal.example/app/ehomeApp/labor/shop/goods.jsp", params);
		Intent intent = new Intent(thisActivity, ICBCSDWebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("native", true);
		intent.putExtra("search", search);
		intent.putExtra("labor_shop", true);
		startActivity(intent);
		// Closes the search screen once the web screen has started; the term travels in the
		// "search" extra.
		finish();
	}

	final void onSearchSubmit() {
		String search = aQuery.id(R.id.fragment_labor_search_bar).getText().toString();
		// Empty input only shows a toast asking for search text; nothing is saved.
		if (StringUtils.isEmpty(search)) {
			MessageUtils.showToast(thisActivity, "请输入搜索内容");
		} else {
			saveAndSearch(search);
		}
	}

	private void initList() {
		LogUtils.log(searchRecords);
		ListView listView = (ListView) findViewById(R.id.labor_search_list);
		searchAdapter = new SearchHistoryAdapter(thisActivity, searchRecords);
		listView.setAdapter(searchAdapter);
		listView.setOnItemClickListener(this);
		listView.setEmptyView(findViewById(R.id.empty));
		View footer = getLayoutInflater().inflate(R.layout.footer_labor_search, null);
		footer.findViewById(R.id.labor_search_clear_btn).setOnClickListener(this);
		// Passing false makes the footer unselectable, which keeps it out of onItemClick.
		listView.addFooterView(footer, null, false);
	}

	private void clearRecords() {
		// Clears memory first, then refreshes the list, then deletes the file, so the history is
		// also empty on the next visit.
		searchRecords.clear();
		searchAdapter.notifyDataSetChanged();
		DisplayUtils.deleteFile("search-records.rec");
	}

}
