/*
 * Binds recommended articles to ListView rows showing a cover, a title and an info line. Rows are
 * reused through convertView and fully rebound on every call. The list is held by reference, so
 * the caller must notify the adapter after changing it.
 */
package com.icbc.sd.labor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.ArticalEntry;
import com.icbc.sd.labor.utils.DisplayUtils;

import java.util.List;

/**
 * 推荐图文列表：封面、标题、作者和浏览次数
 */
public class ArticleListAdapter extends BaseAdapter {
	private BaseActivity activity;
	private List<ArticalEntry> articles;
	private LayoutInflater inflater;

	public ArticleListAdapter(BaseActivity activity, List<ArticalEntry> articles) {
		this.activity = activity;
		this.articles = articles;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return articles.size();
	}

	@Override
	public Object getItem(int position) {
		return articles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_article_recommend, parent, false);
		}
		ArticalEntry entry = articles.get(position);
		((TextView) convertView.findViewById(R.id.item_article_recommend_title)).setText(entry.getTitle());
		((TextView) convertView.findViewById(R.id.item_article_recommend_info))
				.setText(entry.getAuthorName() + "   " + entry.getViewTimes() + "次浏览");
		ImageView cover = (ImageView) convertView.findViewById(R.id.item_article_recommend_image);
		// No placeholder is set here, unlike the activity list. The cover key goes through
		// DisplayUtils.getImageUrl before Glide loads it.
		Glide.with(activity).load(DisplayUtils.getImageUrl(entry.getCoverImage())).into(cover);
		return convertView;
	}
}
