/*
 * Renders article entries as list rows with a title, community, author, date and view count, a
 * rounded-corner cover image and an author avatar. Child views are looked up once per inflated row
 * and kept in a SquareViewHolder tag. The cover and any author avatar load through Glide from URLs
 * built by DisplayUtils.getImageUrl.
 */
package com.icbc.sd.labor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.ArticalEntry;
import com.icbc.sd.labor.glide.transforms.RoundedCornersTransformation;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.StringUtils;

import java.util.List;

public class SquareAdapter extends BaseAdapter {

    private Context context;
    private List<ArticalEntry> items;
    private LayoutInflater inflater;

    /**
     * Built once in the constructor and reused for every cover load.
     */
    private RoundedCornersTransformation transform;

    public SquareAdapter(BaseActivity activity, List<ArticalEntry> items) {
        this.context = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
        transform = new RoundedCornersTransformation(activity);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SquareViewHolder mHolder;
        if (convertView == null) {
            mHolder = new SquareViewHolder();
            convertView = inflater.inflate(R.layout.item_square, null);
            mHolder.time = (TextView) convertView.findViewById(R.id.item_square_time);
            mHolder.title = (TextView) convertView.findViewById(R.id.item_square_title);
            mHolder.user = (TextView) convertView.findViewById(R.id.item_square_user);
            mHolder.community = (TextView) convertView.findViewById(R.id.item_square_community);
            mHolder.icon = (ImageView) convertView.findViewById(R.id.item_square_icon);
            mHolder.image = (ImageView) convertView.findViewById(R.id.item_square_image);
            convertView.setTag(mHolder);
        } else {
            mHolder = (SquareViewHolder) convertView.getTag();
        }
        ArticalEntry entry = items.get(position);
        mHolder.title.setText(entry.getTitle());
        mHolder.community.setText(entry.getCommunityName());
        mHolder.user.setText("by  " + entry.getAuthorName());
        // Joins getDataTimeAndViewCount and getViewTimes with three spaces and a fixed suffix.
        mHolder.time.setText(entry.getDataTimeAndViewCount() + "   " + entry.getViewTimes() + "次浏览");
        // The last bound cover path is stored in a tag keyed by the image view's own id, so a
        // recycled row showing the same cover skips the load; getCoverImage must be non-null.
        if (!entry.getCoverImage().equals(mHolder.image.getTag(mHolder.image.getId()))) {
            Glide.with(context)
                    .load(DisplayUtils.getImageUrl(entry.getCoverImage()))
                    .bitmapTransform(transform)
                    .into(mHolder.image);
        }
        // The avatar is reloaded on every bind. A blank author icon falls back to the bundled
        // user_icon_kawaii drawable, so a recycled row does not keep another author's avatar.
        if (StringUtils.isNotBlank(entry.getAuthorIco())) {
            Glide.with(context)
                    .load(DisplayUtils.getImageUrl(entry.getAuthorIco()))
                    .into(mHolder.icon);
        } else {
            Glide.with(context)
                    .load(R.drawable.user_icon_kawaii)
                    .into(mHolder.icon);
        }
        // Recorded after the load check, so the next bind of this view compares against the
        // current cover.
        mHolder.image.setTag(mHolder.image.getId(), items.get(position).getCoverImage());
        return convertView;
    }
}
