/*
 * Fills a ListView with news rows, each showing a type label, a date and a title from a NewsEntry.
 * getView reuses the row's NewsViewHolder when it can. It paints the type label with a new rounded
 * GradientDrawable coloured from the entry's colour string.
 */
package com.icbc.sd.labor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.beans.MainFragmentEntry.NewsEntry;
import com.icbc.sd.labor.utils.DisplayUtils;

import java.util.List;

public class NewsAdapter extends BaseAdapter
{
    private List<NewsEntry> news;
    private LayoutInflater inflater;
    private Context context;

    public NewsAdapter(Context context, List<NewsEntry> news)
    {
        this.news = news;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        // The list must be non-null, because size is called on it directly.
        return news.size();
    }

    @Override
    public Object getItem(int position)
    {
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
        NewsViewHolder holder;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_main_fragment_news, null);
            holder = new NewsViewHolder();
            holder.type = (TextView) convertView.findViewById(R.id.main_news_type);
            holder.date = (TextView) convertView.findViewById(R.id.main_news_date);
            holder.title = (TextView) convertView.findViewById(R.id.main_news_title);
            convertView.setTag(holder);
        } else
        {
            holder = (NewsViewHolder) convertView.getTag();
        }
        // A new drawable is made on each bind because the colour differs per entry. One shared
        // instance would recolour every row that uses it.
        GradientDrawable myGrad = new GradientDrawable();
        try
        {
            // Color.parseColor throws for a malformed string such as "#12", and any exception
            // falls back to the fixed colour below.
            myGrad.setColor(Color.parseColor(news.get(position).getColor()));
        } catch (Exception e)
        {
            myGrad.setColor(Color.parseColor("#C7000B"));
        }
        myGrad.setCornerRadius(DisplayUtils.dip2px(3));
        // setBackgroundDrawable is the older name of setBackground and is present on all API
        // levels.
        holder.type.setBackgroundDrawable(myGrad);
        holder.type.setText(news.get(position).getType());
        holder.title.setText(news.get(position).getTitle());
        holder.date.setText(news.get(position).getDate());
        return convertView;
    }
}
