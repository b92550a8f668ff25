/*
 * Loads one article's comments from the server and shows them in a list. onCreate reads the
 * article id from the launching intent, wires the back button and posts a request under code 4355.
 * The reply comes back through onAsyncRequestResponse, which passes it to parseComments.
 * parseComments turns each JSON entry into a Comment in the shared comments list and attaches a
 * CommentAdapter to the list view.
 */
package com.icbc.sd.labor.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.CommentAdapter;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.Comment;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleCommentsActivity extends BaseActivity implements
		View.OnClickListener {
	private String articleId;
	/**
	 * parseComments appends to this list without clearing it, so entries from each reply add to
	 * those already held.
	 */
	private List<Comment> comments = new ArrayList<Comment>();

	/**
	 * Expects a root object with a "commentList" array. Without that array nothing is added and no
	 * adapter is set. Any exception, such as bad JSON, is only logged; entries parsed before it
	 * stay in the list, but no adapter is set because setAdapter runs after the loop.
	 */
	private void parseComments(String response) {
		try {
			JSONObject jsonRoot = new JSONObject(response);
			JSONArray array = jsonRoot.optJSONArray("commentList");
			if (array != null) {
				int count = array.length();
				for (int i = 0; i < count; i++) {
					JSONObject jsonComment = array.getJSONObject(i);
					Comment comment = new Comment();
					comment.setNick(jsonComment.optString("userNick"));
					comment.setDate(jsonComment.optString("commentTime"));
					comment.setContent(jsonComment.optString("comment"));
					String iconMd5 = jsonComment.optString("imgMd5");
					String iconUserPath = jsonComment.optString("imgPath");
					String iconType = jsonComment.optString("imgType");
					// optString yields an empty string for absent keys. The icon is set only when
					// the md5 is non-blank: imgPath "a", imgMd5 "b" and imgType "c" give "a/b/c".
					// Otherwise the icon stays unset.
					if (StringUtils.isNotBlank(iconMd5)) {
						comment.setIcon(iconUserPath + "/" + iconMd5 + "/"
								+ iconType);
					}
					comments.add(comment);
				}
				// The adapter is built once, after every entry has been added.
				ListView commentListView = (ListView) findViewById(R.id.article_comments_list);
				commentListView
						.setAdapter(new CommentAdapter(thisActivity, comments));
			}
		} catch (Exception e) {
			LogUtils.log(e);
		}
	}

	private void readArticleId() {
		Intent intent = getIntent();
		articleId = intent.getStringExtra("articleId");
	}

	private void bindBackButton() {
		aQuery.id(R.id.back_btn).clicked(this);
	}

	/**
	 * 获取评论
	 */
	public void requestComments() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("articleId", articleId);
		params.put("begnum", "1");
		params.put("fetchnum", "99999");
		params.put("action", "articlemgt.flowc");
		params.put("flowActionName", "article_comment_list");
		LogUtils.log(params);
		// Code 4355 must match the case in onAsyncRequestResponse, or the reply is dropped.
		doAsyncPostRequest(4355,
				"https://mobile.service.example/portal/ehomeApp/servlet/com.icbc.cte.cs.servlet.WithoutSessionReqServlet",
				params);
	}

	@Override
	protected void onAsyncRequestResponse(String response, int requestCode) {
		LogUtils.log(response);
		// Replies under any other request code are logged and ignored.
		switch (requestCode) {
		case 4355:
			parseComments(response);
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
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
		setContentView(R.layout.activity_article_comments);
		// Must run before requestComments, which puts articleId into the request. The id is null
		// if the extra is absent.
		readArticleId();
		bindBackButton();
		requestComments();
	}
}
