/*
 * Pager adapter for a photo album built from a URL list. With more than one URL it reports
 * Integer.MAX_VALUE pages and maps positions back with a modulo, so swiping appears endless. Each
 * page inflates a layout, loads its image with Glide and adds itself to the container.
 */
package com.icbc.sd.labor.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.icbc.sd.labor.R;

import java.util.List;

/**
 * 相册适配器
 *
 */
public class PhotoPagerAdapter extends PagerAdapter{

    private List<String> imageUrls;

    /**
     * 创建适配器
     *
     * @param imageUrls 图片地址集合
     */
    public PhotoPagerAdapter(List<String> imageUrls){
        this.imageUrls = imageUrls;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createItemView(container, position);
    }

    @Override
    public int getCount() {
        // For example, three URLs give MAX_VALUE pages, while one URL gives exactly one page, so a
        // single photo does not scroll.
        return imageUrls.size() > 1 ? Integer.MAX_VALUE : imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    public View createItemView(ViewGroup container, int position){
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_photo_image, null);
        // The modulo maps any page to a real URL; for example, position 7 with 3 URLs gives index
        // 1.
        String url = imageUrls.get(position % imageUrls.size());
        ImageView ivImage = (ImageView)view.findViewById(R.id.image);
        Glide.with(view.getContext()).load(url).into(ivImage);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return  view;
    }
}
