/*
 * Adapter for single-choice round tags: each row shows a tag name and a selection mark, and stores
 * its index in the view tag. One shared RoundTagClickListener reads that index and calls
 * selectTag. selectTag clears every tag's selected flag, sets the clicked one and refreshes the
 * list, so each click leaves exactly one tag selected.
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
 * 圆角矩形添加适配器
 *
 */
public class RoundTagAdapter extends BaseAdapter {

    private ArrayList<TagBean> tags;

    private BaseActivity activity;

    private LayoutInflater inflater;

    private RoundTagClickListener clickListener;
    /**
     * 创建适配器
     *
     * @param activity Activity
     * @param tags 标签
     */
    public RoundTagAdapter(BaseActivity activity , ArrayList<TagBean> tags){
        this.tags = tags;
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.clickListener = new RoundTagClickListener(this);
    }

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

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View currentView, ViewGroup viewGroup) {
        // A new view is inflated on every call and the recycled view is ignored, so no state from
        // a previous row can leak in.
        View view = inflater.inflate(R.layout.view_tag_text_round, null);
        ((TextView)view.findViewById(R.id.tag)).setText(tags.get(i).getName());
        ((ImageView)view.findViewById(R.id.tag_select)).setVisibility(tags.get(i).isSelected() ? View.VISIBLE : View.GONE);
        // This boxed index is what the click listener casts back to int.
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
        clearSelection();
        tags.get(position).setSelected(true);
        notifyDataSetChanged();
    }
}
