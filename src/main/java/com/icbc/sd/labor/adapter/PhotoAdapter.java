/*
 * Shows one image per path string, each loaded by Glide into a PhotoViewHolder. The click listener
 * set by setListener is handed to each holder when the holder is created. The listener therefore
 * needs to be set before the RecyclerView creates its holders; a holder made earlier keeps a null
 * listener and ignores taps.
 */
package com.icbc.sd.labor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.listener.PhotoClickListener;

/**
 * Adapter that shows images loaded from the given paths.
 */
public class PhotoAdapter extends RecyclerView.Adapter {
    private PhotoClickListener listener;
    private Context context;
    private String[] paths;
    private LayoutInflater inflater;

    public PhotoAdapter(Context context, String[] paths){
        this.context = context;
        this.paths = paths;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return paths.length;
    }

    /**
     * Every view type gets the same layout and holder; viewType is not used.
     */
    public PhotoViewHolder createPhotoHolder(ViewGroup parent, int viewType){
        View view = inflater.inflate(R.layout.item_select_photo_image, parent, false);
        PhotoViewHolder holder = new PhotoViewHolder(view, listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only returns PhotoViewHolder instances.
        bindPhotoHolder((PhotoViewHolder) viewHolder, position);
    }

    public void bindPhotoHolder(PhotoViewHolder holder, int position){
        String path = paths[position];
        Glide.with(context)
                .load(path)
                .into(holder.image);
    }

    /**
     * Holders that already exist keep the listener they were built with; only holders created
     * later see this one.
     */
    public void setListener(PhotoClickListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoHolder(parent, viewType);
    }
}
