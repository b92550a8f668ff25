/*
 * Feeds a ListView of image folders, one row per ImageFolder showing its name, its image count and
 * a thumbnail of its first image loaded through Glide. Rows are recycled through a
 * FolderViewHolder kept in each view's tag, so child views are looked up once per inflated row.
 */
package com.icbc.sd.labor.photos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.beans.ImageFolder;

import java.util.List;

/**
 * 相册列表Adapter
 *
 */
public class FolderAdapter extends BaseAdapter {

    /**
     * Held by reference, so entries added or removed by the caller appear after
     * notifyDataSetChanged.
     */
    private List<ImageFolder> folders;
    private LayoutInflater inflater;
    private Context context;

    public FolderAdapter(Context context, List<ImageFolder> mDatas) {
        this.folders = mDatas;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return folders.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        FolderViewHolder holder = null;
        if (view == null) {
            // Only a fresh row is inflated and searched for its children; a recycled row reuses
            // the holder from its tag.
            view = inflater.inflate(R.layout.photo_list_item, null);
            holder = new FolderViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.photo_list_title);
            holder.thumbView = (ImageView) view.findViewById(R.id.photo_list_image);
            holder.countView = (TextView) view.findViewById(R.id.photo_list_count);

            view.setTag(holder);
        } else {
            holder = (FolderViewHolder) view.getTag();
        }

        holder.nameView.setText(folders.get(i).getName());
        // The count gets a suffix, e.g. 12 is shown as "12张".
        holder.countView.setText(folders.get(i).getCount() + "张");
        // Thumbnails are decoded at 300×300 and center-cropped to fill the square.
        Glide.with(context)
                .load(folders.get(i).getFirstImagePath())
                .override(300, 300)
                .centerCrop()
                .into(holder.thumbView);
        return view;
    }


}
