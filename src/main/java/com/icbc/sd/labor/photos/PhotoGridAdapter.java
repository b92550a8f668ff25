/*
 * Backs the photo grid with one extra leading cell for the camera, so grid position 0 is the
 * camera tile and position n shows photos[n-1]. Two view types keep recycling apart, so a camera
 * view is never handed back for a photo cell. getView has createView build a view and fill its
 * holder once, then bindView loads the thumbnail and draws the selected state from each bean's
 * selected flag on every call.
 */
package com.icbc.sd.labor.photos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.beans.PhotoSelectBean;

import java.util.List;

/**
 * 照片Adapter
 *
 */
public class PhotoGridAdapter extends BaseAdapter {
    /**
     * Type ids must stay within 0 to getViewTypeCount() - 1.
     */
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_PHOTO = 1;
    private List<PhotoSelectBean> photos;
    private LayoutInflater inflater;
    private Context context;

    public PhotoGridAdapter(Context context, List<PhotoSelectBean> mDatas) {
        this.photos = mDatas;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // One more than the list for the camera cell, so an empty list still gives a grid of one
        // cell.
        return photos.size() + 1;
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
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the camera; every other position is a photo.
        int type = 0;
        switch (position) {
            case 0:
                type = TYPE_CAMERA;
                break;
            default:
                type = TYPE_PHOTO;
                break;
        }
        return type;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        //获取视图类型
        int type = getItemViewType(i);
        // For a camera view the holder stays empty, which bindView never reads for that type; the
        // shift by one turns the grid position into a photos index.
        PhotoViewHolder holder = null;
        if (view == null) {
            //创建Holder
            holder = new PhotoViewHolder();
            //创建View
            view = createView(holder, type);

            view.setTag(holder);
        } else {
            // The tag matches this type because recycled views are only offered for the same item
            // view type.
            holder = (PhotoViewHolder) view.getTag();
        }
        //绑定View
        bindView(view, holder, type, i - 1);
        return view;
    }

    /**
     * 创建View
     *
     * @param holder
     * @param type
     * @return
     */
    private View createView(PhotoViewHolder holder, int type) {
        View view = null;
        switch (type) {
            case TYPE_CAMERA:
                view = inflater.inflate(R.layout.item_camera, null);
                break;
            case TYPE_PHOTO:
                // Only photo cells have child views to cache; the camera layout needs none.
                view = inflater.inflate(R.layout.photo, null);
                holder.imageView = (ImageView) view.findViewById(R.id.photo_image);
                holder.selectedView = (ImageView) view.findViewById(R.id.photo_image_selected);
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * 绑定数据
     *
     * @param view
     * @param holder
     * @param type
     */
    private void bindView(View view, PhotoViewHolder holder, int type, int position) {
        switch (type) {
            case TYPE_CAMERA:

                break;
            case TYPE_PHOTO:
                // position is already shifted, e.g. grid cell 3 reads photos.get(2).
                Glide.with(context)
                        .load(photos.get(position).path)
                        .override(300, 300)
                        .centerCrop()
                        .into(holder.imageView);
                // Both branches set the mark and background, since a recycled cell may still show
                // the previous photo's state.
                if (photos.get(position).selected) {
                    holder.selectedView.setVisibility(View.VISIBLE);
                    view.setBackgroundResource(R.drawable.shape_photo_bg_press);
                } else {
                    holder.selectedView.setVisibility(View.GONE);
                    view.setBackgroundResource(R.drawable.shape_photo_bg);
                }
                break;
            default:
                break;
        }
    }

}
