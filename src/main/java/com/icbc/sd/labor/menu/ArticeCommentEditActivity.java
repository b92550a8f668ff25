/*
 * Collects a comment of up to 100 characters and returns it to the caller as the "content" extra
 * with RESULT_OK. Empty input only shows a toast. The screen registers with ActivityCollector and
 * gives its handler to the text watcher on the input field.
 */
package com.icbc.sd.labor.menu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.AdviseContentWatcher;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.utils.ActivityCollector;
import com.icbc.sd.labor.utils.StringUtils;
import com.icbc.sd.labor.utils.MessageUtils;

public class ArticeCommentEditActivity extends BaseActivity implements
		View.OnClickListener {

	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_comment_edit);
		ActivityCollector.addActivity(this);
		handler = new CommentEditHandler(this);
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		aQuery.id(R.id.back_btn).clicked(this);
		aQuery.id(R.id.right_btn).clicked(this);
		aQuery.id(R.id.comment_submit_btn).clicked(this);
		aQuery.id(R.id.comment_edit_input).getEditText()
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) }); // 设置长度限制为100
		aQuery.id(R.id.comment_edit_input).getEditText()
				.addTextChangedListener(new AdviseContentWatcher(thisActivity, handler));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.right_btn:
		// Both buttons share this case, so they submit identically; back closes without setting a
		// result.
		case R.id.comment_submit_btn:
			String content = aQuery.id(R.id.comment_edit_input).getText()
					.toString();
			if (StringUtils.isEmpty(content)) {
				MessageUtils.showToast(thisActivity, "请输入评论内容");
			} else {
				Intent intent = new Intent();
				intent.putExtra("content", content);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		}
	}
}
