/*
 * Pager adapter that turns each main-page notice into a full-width image page, loaded through one
 * Glide RequestManager bound to the host activity. Each page carries a click listener that opens
 * its notice. Pages are plain ImageViews added to and removed from the pager, and the view itself
 * serves as the page key.
 */
package com.icbc.sd.labor.adapter;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.LaborMainEntry;

import java.util.List;

/**
 * 适配器
 *
 */
public class NoticePagerAdapter extends PagerAdapter {

    /**
     * 待展示图片集合
     */
    List<LaborMainEntry.MainNotice> notices;

    /**
     * 宿主Activity
     */
    BaseActivity activity;

    private RequestManager requestManager;

    /**
     * 创建适配器
     *
     * @param activity Activity
     * @param notices  图片集合
     */
    public NoticePagerAdapter(BaseActivity activity, List<LaborMainEntry.MainNotice> notices) {
        this.notices = notices;
        this.activity = activity;
        requestManager = Glide.with(activity);
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager discard and rebuild every page on
        // notifyDataSetChanged, so a changed notice list is always redrawn.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(View view, int position) {
        ImageView image = new ImageView(activity);
        image.setBackgroundColor(Color.parseColor("#eeeeee"));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The listener stores this position, so the page keeps pointing at the same index until it
        // is rebuilt.
        image.setOnClickListener(new NoticeClickListener(this, position));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        image.setLayoutParams(params);
        requestManager.load(notices.get(position).getImage()).into(image);
        ((ViewPager) view).addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the ImageView returned by instantiateItem, so identity comparison is
        // enough.
        return view == object;
    }
}
