/*
 * Shows an article page stacked above a recommendations page in a VerticleDragLayout, and switches
 * the nav bar as the user drags between them. onCreate adds the article and recommendation
 * fragments to the two containers, then registers this activity as the layout's
 * PageSwitchListener. showRecommended saves the top fragment's scroll offset, recolours the bar
 * and retitles it. showStories replays that offset through the top fragment's onScrollChanged and
 * resets the title. The share button delegates to the top fragment, and back finishes the
 * activity.
 */
package com.icbc.sd.labor.menu;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.fragment.ArticlePresentFragment;
import com.icbc.sd.labor.fragment.ArticleRecommendFragment;
import com.icbc.sd.labor.utils.ContentLayoutResizer;
import com.icbc.sd.labor.view.PageSwitchListener;
import com.icbc.sd.labor.view.VerticleDragLayout;

public class ArticlePresentActivity extends BaseActivity implements
		View.OnClickListener, PageSwitchListener {
	private Fragment topFragment;
	private Fragment bottomFragment;
	private View topNav;

	private void initFragments() {
		topNav = findViewById(R.id.article_present_top_nav);
		topFragment = new ArticlePresentFragment();
		bottomFragment = new ArticleRecommendFragment();
		// Both fragments go in one transaction, so they are attached together once the commit
		// runs.
		getSupportFragmentManager().beginTransaction().add(R.id.article_verticle_drag_layout_top, topFragment)
				.add(R.id.article_verticle_drag_layout_bottom, bottomFragment)
				.commit();
	}

	private void bindButtons() {
		aQuery.id(R.id.share).clicked(this);
		aQuery.id(R.id.back_btn).clicked(this);
	}

	private void shareArticle() {
		if (topFragment != null && topFragment instanceof ArticlePresentFragment) {
			((ArticlePresentFragment) topFragment).share();
		}
	}

	/**
	 * Written by showRecommended and read by showStories. It stays 0 if showStories runs first.
	 */
	private int savedScrollY;

	@Override
	public void showRecommended() {
		if (topFragment != null) {
			// The cast relies on initFragments having created an ArticlePresentFragment for the
			// top slot.
			savedScrollY=((ArticlePresentFragment) topFragment).getCurrentScrollY();
			topNav.setBackgroundColor(Color.parseColor("#EF5350"));
			((TextView) topNav.findViewById(R.id.navbar_title))
					.setText("热门推荐");
			if (bottomFragment != null) {
				((ArticleRecommendFragment) bottomFragment)
						.updateHeaderText(true);
			}
		}
	}

	@Override
	public void showStories() {
		if (topFragment != null) {
			((ArticlePresentFragment) topFragment).onScrollChanged(
					savedScrollY, false, true);
			((TextView) topNav.findViewById(R.id.navbar_title)).setText("故事");
			if (bottomFragment != null) {
				((ArticleRecommendFragment) bottomFragment)
						.updateHeaderText(false);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 分享
		case R.id.share:
			shareArticle();
			break;
		// 回退
		case R.id.back_btn:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_present);
		ContentLayoutResizer.attach(this);

		initFragments();
		bindButtons();

		VerticleDragLayout layout = (VerticleDragLayout) findViewById(R.id.article_verticle_drag_layout);
		// From here the layout calls showRecommended and showStories. Both use topNav and the
		// fragments that initFragments set above.
		layout.setNextPageListener(this);
	}
}
