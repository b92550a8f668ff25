/*
 * Single-choice tag adapter using the view_tag_text layout: each row shows a name and a selection
 * mark, keeps its index in the view tag and shares one TagClickListener. A click goes through
 * selectTag, which clears every selected flag, marks the clicked tag and calls
 * notifyDataSetChanged. Each click therefore leaves exactly that one tag selected.
 */
package com.icbc.sd.labor.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.TagBean;

import java.util.ArrayList;

/**
 * 标签
 *
 */
public class TagAdapter extends BaseAdapter {

    private ArrayList<TagBean> tags;

    private BaseActivity activity;

    private LayoutInflater inflater;

    private TagClickListener clickListener;
    /**
     * 创建适配器
     *
     * @param activity Activity
     * @param tags 标签
     */
    public TagAdapter(BaseActivity activity , ArrayList<TagBean> tags){
        this.tags = tags;
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.clickListener = new TagClickListener(this);
    }

    @SuppressLint("InflateParams")
    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View currentView, ViewGroup viewGroup) {
        // Each call inflates a fresh view and ignores the recycled one, so the mark's visibility
        // always comes from the current TagBean.
        View view = inflater.inflate(R.layout.view_tag_text, null);
        ((TextView)view.findViewById(R.id.tag)).setText(tags.get(i).getName());
        ((ImageView)view.findViewById(R.id.tag_select)).setVisibility(tags.get(i).isSelected() ? View.VISIBLE : View.GONE);
        view.setTag(i);
        view.setOnClickListener(clickListener);
        return view;
    }

    /**
     * 清除选择态
     */
    private void clearSelection(){
        for (int i = 0; i < tags.size(); i++) {
            tags.get(i).setSelected(false);
        }
    }

    /**
     * 选中标签
     *
     * @param position 标签位置
     */
    final void selectTag(int position){
        // Clearing first is what keeps the choice single. For example, with tag 0 selected,
        // selecting tag 2 leaves only tag 2 marked.
        clearSelection();
        tags.get(position).setSelected(true);
        notifyDataSetChanged();
    }
}
