/*
 * Reuses CommentAdapter's row binding unchanged and adds nothing but a constructor that passes its
 * arguments through.
 */
package com.icbc.sd.labor.adapter;

import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.Comment;

import java.util.List;

/**
 * 文章详情底部的评论列表，行样式与全部评论相同
 */
public class CommentListAdapter extends CommentAdapter {

	public CommentListAdapter(BaseActivity activity, List<Comment> comments) {
		super(activity, comments);
	}
}
