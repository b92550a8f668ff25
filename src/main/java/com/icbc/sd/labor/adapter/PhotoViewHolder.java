/*
 * Wraps one photo cell whose whole item view is the click target. Each tap reports the clicked
 * view and the holder's current layout position to the PhotoClickListener, if one was given.
 */
package com.icbc.sd.labor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.listener.PhotoClickListener;

class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView image;
    private PhotoClickListener listener;

    public PhotoViewHolder(View itemView, PhotoClickListener listener) {
        super(itemView);
        this.listener = listener;
        itemView.setOnClickListener(this);
        image = (ImageView)itemView.findViewById(R.id.image);
    }

    @Override
    public void onClick(View v) {
        if(listener != null)
            listener.onPhotoClick(v, getLayoutPosition());
    }

}
