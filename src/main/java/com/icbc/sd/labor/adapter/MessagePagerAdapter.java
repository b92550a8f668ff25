/*
 * Builds three message pages, one ListView each, over the unread, read and all-message lists. Each
 * page has its own MessageAdapter, and all three are kept for the pager's lifetime. editMode is
 * read when an item is clicked: in edit mode a click flips the message's selection, refreshes
 * every page and asks the activity to update its action buttons. setEditMode pushes the same mode
 * to all three adapters.
 */
package com.icbc.sd.labor.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.icbc.sd.labor.beans.MsgBean;
import com.icbc.sd.labor.settings.UserMessageActivity;

import java.util.List;

/**
 * 消息中心的三个标签页：未读、已读、全部
 */
public class MessagePagerAdapter extends PagerAdapter {

	private UserMessageActivity activity;
	private String[] titles;
	private List<MsgBean>[] lists;
	private MessageAdapter[] adapters;
	private boolean editMode;

	public MessagePagerAdapter(UserMessageActivity activity, String[] titles, List<MsgBean> messages,
			List<MsgBean> readMessages, List<MsgBean> unreadMessages) {
		this.activity = activity;
		this.titles = titles;
		// The constructor takes all, read and unread in that order, but the pages are stored as
		// unread, read and all, so page 0 is unread. The titles must follow this page order.
		lists = new List[] { unreadMessages, readMessages, messages };
		adapters = new MessageAdapter[lists.length];
		for (int i = 0; i < lists.length; i++) {
			// The adapters outlive the ListViews, so selection mode and data survive when a page
			// is destroyed and recreated.
			adapters[i] = new MessageAdapter(activity, lists[i]);
		}
	}

	/**
	 * 编辑模式下点击消息为选中/取消选中，否则点击不做处理
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		for (MessageAdapter adapter : adapters) {
			adapter.setSelectionMode(editMode);
		}
		// The activity is asked to update its buttons only when edit mode is entered, not when it
		// is left.
		if (editMode) {
			activity.updateActionButtons();
		}
	}

	public void refresh() {
		for (MessageAdapter adapter : adapters) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// A new ListView is created every time a page is instantiated, and it is bound to that
		// page's kept adapter.
		ListView listView = new ListView(activity);
		listView.setAdapter(adapters[position]);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				// position is the page captured when the page was built, and index is the row
				// within that page's list.
				MsgBean msg = lists[position].get(index);
				if (editMode) {
					msg.setIsSelected(!msg.isSelected());
					// All three pages are refreshed, not just the page that was clicked.
					refresh();
					activity.updateActionButtons();
				}
			}
		});
		container.addView(listView);
		return listView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
