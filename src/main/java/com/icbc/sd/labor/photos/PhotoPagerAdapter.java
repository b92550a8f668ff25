/*
 * Pages through an array of image paths, one ImageView per page loaded with Glide. instantiateItem
 * inflates a page, adds it to the container and returns the view itself as the page key, so
 * isViewFromObject is an identity check and destroyItem just removes that view.
 */
package com.icbc.sd.labor.photos;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.icbc.sd.labor.R;

/**
 * <p>
 * 图片预览pager数据适配器
 *
 */

public class PhotoPagerAdapter extends PagerAdapter {

    private String[] paths;

    public PhotoPagerAdapter(String[] paths) {
        this.paths = paths;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPageView(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return paths.length;
    }

    public View createPageView(ViewGroup container, int position) {
        View v = LayoutInflater.from(container.getContext()).inflate(R.layout.view_photo_image, null);
        ImageView imageView = (ImageView) v.findViewById(R.id.image);
        // The layout's progress view is hidden at once rather than tied to the load finishing.
        v.findViewById(R.id.progress).setVisibility(View.GONE);
        Glide.with(container.getContext()).load(paths[position]).into(imageView);


        container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return v;
    }
}
