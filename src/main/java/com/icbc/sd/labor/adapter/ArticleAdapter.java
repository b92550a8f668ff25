/*
 * Fills a ListView with article rows built from ArticalEntry objects. getView inflates item_square
 * only for a fresh row, keeps its child views in an ArticleViewHolder tag, and sets the title,
 * community, author and time texts. It loads the article picture and the author icon through
 * Glide, building their URLs with DisplayUtils.getImageUrl from the entry's md5 and icon values.
 * The picture gets the single RoundedCornersTransformation created in the constructor.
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
import com.icbc.sd.labor.beans.MainFragmentEntry.ArticalEntry;
import com.icbc.sd.labor.glide.transforms.RoundedCornersTransformation;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.StringUtils;

import java.util.List;

public class ArticleAdapter extends BaseAdapter
{
    private List<ArticalEntry> articles;
    private LayoutInflater inflater;
    private Context context;
    private RoundedCornersTransformation transform;

    public ArticleAdapter(Context context, List<ArticalEntry> articles)
    {
        this.context = context;
        this.articles = articles;
        this.inflater = LayoutInflater.from(context);
        this.transform = new RoundedCornersTransformation(context);
    }

    @Override
    public int getCount()
    {
        // A null list shows as empty.
        return articles == null ? 0 : articles.size();
    }

    @Override
    public Object getItem(int position)
    {
        // getItem returns null for every position, so row data can only be read from the list
        // passed to the constructor.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ArticleViewHolder holder;
        if (convertView == null)
        {
            holder = new ArticleViewHolder();
            convertView = inflater.inflate(R.layout.item_square, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_square_icon);
            holder.image = (ImageView) convertView.findViewById(R.id.item_square_image);
            holder.time = (TextView) convertView.findViewById(R.id.item_square_time);
            holder.title = (TextView) convertView.findViewById(R.id.item_square_title);
            holder.user = (TextView) convertView.findViewById(R.id.item_square_user);
            holder.community = (TextView) convertView.findViewById(R.id.item_square_community);
            convertView.setTag(holder);
        } else
        {
            holder = (ArticleViewHolder) convertView.getTag();
        }
        holder.title.setText(articles.get(position).getTitle());
        holder.community.setText(articles.get(position).getCommunityName());
        holder.user.setText(articles.get(position).getAuthorName() + "");
        // Puts getDataTimeAndViewCount and getViewTimes into one TextView, separated by three
        // spaces.
        holder.time.setText(articles.get(position).getDataTimeAndViewCount() + "   " + articles.get(position).getViewTimes() + "");
        // Reload the picture only when the view does not already show this article's image
        if (!articles.get(position).getMd5().equals(holder.image.getTag(holder.image.getId()))) {
            Glide.with(context)
                    .load(DisplayUtils.getImageUrl(articles.get(position).getMd5()))
                    .bitmapTransform(transform)
                    .into(holder.image);
        }
        // A blank icon value goes straight to the bundled drawable. A non-blank one is loaded with
        // that drawable as both placeholder and error image.
        if (StringUtils.isNotBlank(articles.get(position).getAuthorIco())) {
            Glide.with(context)
                    .load(DisplayUtils.getImageUrl(articles.get(position).getAuthorIco()))
                    .placeholder(R.drawable.user_icon_kawaii)
                    .error(R.drawable.user_icon_kawaii)
                    .into(holder.icon);
        } else {
            Glide.with(context)
                    .load(R.drawable.user_icon_kawaii).into(holder.icon);
        }
        // The tag is stored after the loads so the next bind of this view compares against the
        // article it now shows.
        holder.image.setTag(holder.image.getId(), articles.get(position).getMd5());
        return convertView;
    }
}
