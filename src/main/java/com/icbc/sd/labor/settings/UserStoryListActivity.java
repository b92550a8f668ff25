/*
 * Shows a paged list of articles and sends hide requests through disableArticle. requestArticles
 * posts a paged query under request code 0, and its response goes to ArticleDataParser. The list
 * is filled only when an ArticleListEvent arrives on the main thread through EventBus. Paginate
 * calls StoryListLoadMoreCallback near the end of the list, and that callback reads stories,
 * totalCount and loadingMore from here. Hide requests use request code 1, and
 * onAsyncRequestResponse routes each reply by its code.
 */
package com.icbc.sd.labor.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.StoryActionListener;
import com.icbc.sd.labor.adapter.StoryAdapter;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.ArticalEntry;
import com.icbc.sd.labor.event.ArticleListEvent;
import com.icbc.sd.labor.menu.ArticlePresentActivity;
import com.icbc.sd.labor.parser.ArticleDataParser;
import com.icbc.sd.labor.utils.AnimationHelper;
import com.icbc.sd.labor.utils.DialogUtils;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.MessageUtils;
import com.icbc.sd.labor.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tyrantgit.explosionfield.ExplosionField;

public class UserStoryListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	BaseAdapter adapter;
	/**
	 * This must be created before initListView passes this list to StoryAdapter; onEventMainThread
	 * appends to it and then notifies the adapter.
	 */
	List<ArticalEntry> stories;

	/**
	 * A position in stories; handleDeleteResponse turns it into a child index by subtracting the
	 * first visible position.
	 */
	int selectedPosition; // 选中的位置

	private ExplosionField explosionField; // 点击爆炸
	/**
	 * Compared with stories.size() to decide when every page has been loaded; it stays 0 until the
	 * first response.
	 */
	int totalCount = 0; // 服务器端保存的记录总数

	boolean loaded = false;// 是否加载过数据
	/**
	 * Set by StoryListLoadMoreCallback after it requests a page, cleared on every list event, and
	 * reported to Paginate as the loading state.
	 */
	boolean loadingMore = false;// 是否正在加载更多的数据数据

	private StoryActionListener itemListener = new UserStoryActionListener(this);

	private void initListView() {
		aQuery.id(R.id.back_btn).clicked(this);
		ListView listView = (ListView) findViewById(R.id.user_story_list);
		listView.setOnItemClickListener(this);
		adapter = new StoryAdapter(this, stories);
		((StoryAdapter) adapter).setListener(itemListener);
		listView.setAdapter(adapter);

		// A threshold of 0 means no rows of look-ahead before a load is triggered.
		// LoadMoreFooterBinder supplies the loading row.
		com.paginate.Paginate.with(listView, new StoryListLoadMoreCallback(this)).setLoadingTriggerThreshold(0).addLoadingListItem(true)
				.setLoadingListItemCreator(new LoadMoreFooterBinder(this)).build();
	}

	/**
	 * 向服务器请求图文数据
	 */
	void requestArticles(int begin) {
		Map<String, String> submitParams = new HashMap<String, String>();
		// Each request asks for 10 items starting at begin.
		submitParams.put("begNum", "" + begin);
		submitParams.put("fetchNum", "10");
		submitParams.put("flowActionName", "myArticle");
		submitParams.put("dse_sessionId", AppSession.getInstance().getSessionId());

		// 日志中不输出会话标识
		Map<String, String> loggedParams = new HashMap<String, String>(submitParams);
		loggedParams.remove("dse_sessionId");
		LogUtils.log(loggedParams);

		doAsyncPostRequest(0, "https://www.portal.example/portal/ehomeApp/articlemgt.flowc", submitParams);
	}

	/**
	 * 处理删除文章的响应
	 * 
	 * @param response
	 */
	private void handleDeleteResponse(String response) {
		DialogUtils.dismissDialog();

		try {
			JSONObject jsonObject = new JSONObject(response);
			if ("0".equals(jsonObject.optString("retcode"))) {

				// 爆炸
				ListView listView = (ListView) findViewById(R.id.user_story_list);
				// getChildAt indexes only the visible rows, so the position is offset. For
				// example, selectedPosition 12 with first visible position 9 gives child 3.
				View view = listView.getChildAt(selectedPosition - listView.getFirstVisiblePosition());
				explosionField.explode(view);

				// 执行动画
				AnimationHelper.animateView(view, 1000, 400, new RemoveItemAnimationListener(this));
			} else {
				MessageUtils.showToast(thisActivity,
						StringUtils.getErrorMessage(jsonObject, "删除失败"));
			}
		} catch (JSONException e) {
			LogUtils.log(e);
			MessageUtils.showToast(thisActivity, "好像出了点小问题~");
		}
	}

	/**
	 * 隐藏图文
	 * 
	 * @param position
	 */
	final void disableArticle(int position) {
		LogUtils.log(stories.get(position));

		// 1、封装参数
		Map<String, String> submitParams = new HashMap<String, String>();
		submitParams.put("flowActionName", "disable_article_op");
		// 当前文章的id
		submitParams.put("id", stories.get(position).getId());
		submitParams.put("dse_sessionId", AppSession.getInstance().getSessionId());

		// 日志中不输出会话标识
		Map<String, String> loggedParams = new HashMap<String, String>(submitParams);
		loggedParams.remove("dse_sessionId");
		LogUtils.log(loggedParams);

		// 2、请求删除
		doAsyncPostRequest(1, "https://www.portal.example/portal/ehomeApp/articlemgt.flowc", submitParams);

		// 3、显示等待圈
		DialogUtils.showProgressDialog(thisActivity, "请稍候").show();
	}

	@Override
	protected void onAsyncRequestErrorResponse(VolleyError error, int requestCode) {
		LogUtils.log(error);
		// This dismissal covers the wait dialog opened by disableArticle; list requests open no
		// dialog in this class.
		DialogUtils.dismissDialog();

		MessageUtils.showToast(thisActivity, "网络状况不太好哦");
	}

	@Override
	protected void onAsyncRequestResponse(String response, int requestCode) {
		LogUtils.log(response);

		if (requestCode == 0) {
			// The list is not touched here; it changes only in onEventMainThread when an
			// ArticleListEvent arrives.
			new ArticleDataParser().parse(response);
		} else if (requestCode == 1) { // 隐藏图文
			handleDeleteResponse(response);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_story_list);
		stories = new ArrayList<ArticalEntry>();

		explosionField = ExplosionField.attach2Window(this);

		initListView();
		// Registering before the first request keeps the first page's event from arriving with no
		// subscriber.
		EventBus.getDefault().register(this);
		requestArticles(1);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 收到请求图文列表的返回事件
	 * 
	 * @param event
	 */
	public void onEventMainThread(ArticleListEvent event) {
		// Only type 13825 carries a page to append; any other type just redraws the current list.
		if (event.type == 13825) {
			totalCount = event.totalCount;
			// A total of 0 swaps the list for the tips view, and nothing in this class makes the
			// list visible again.
			if (totalCount == 0) {
				aQuery.id(R.id.user_story_list).gone();
				aQuery.id(R.id.user_story_tips).visible();
			}
			stories.addAll(event.articles);
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetChanged();
		}

		// Both flags are reset for every event type, so a later scroll can request the next page.
		loaded = true;
		loadingMore = false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ArticalEntry entry = stories.get(position);

		Intent intent = new Intent(this, ArticlePresentActivity.class);
		intent.putExtra("id", entry.getId());
		intent.putExtra("title", entry.getTitle());
		intent.putExtra("PRESENT_FROM_NET", true);
		intent.putExtra("date", entry.getDateTime());
		intent.putExtra("icon", entry.getAuthorIco());
		intent.putExtra("coverImageMd5", entry.getCoverImage());
		intent.putExtra("user", AppSession.getInstance().getUserNick());

		startActivity(intent);
	}

}
