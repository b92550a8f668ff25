/*
 * Binds card operation log entries to two-line rows showing the text and the time. A row is
 * inflated only when there is no convertView to reuse, and both fields are overwritten on every
 * bind. The list is held by reference, so the caller must notify the adapter after changing it.
 */
package com.icbc.sd.labor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.BeidouLog;

import java.util.List;

/**
 * 北斗卡操作日志列表
 */
public class LogListAdapter extends BaseAdapter {

	private BaseActivity activity;
	private List<BeidouLog> logs;

	public LogListAdapter(BaseActivity activity, List<BeidouLog> logs) {
		this.activity = activity;
		this.logs = logs;
	}

	@Override
	public int getCount() {
		return logs.size();
	}

	@Override
	public Object getItem(int position) {
		return logs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing the parent with attachToRoot false keeps the row's layout parameters without
			// adding the row to the list.
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_beidou_log, parent, false);
		}
		BeidouLog log = logs.get(position);
		((TextView) convertView.findViewById(R.id.item_beidou_log_text)).setText(log.text);
		((TextView) convertView.findViewById(R.id.item_beidou_log_time)).setText(log.time);
		return convertView;
	}
}
