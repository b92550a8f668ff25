/*
 * Fills a ListView with shop goods rows from ShopGoodEntry objects. getView builds or reuses an
 * item_deal row with a ShopGoodViewHolder and loads the goods picture through Glide from a value
 * made of the entry's path, md5 and type. It sets the name, recommendation, sales count, current
 * price and struck-through original price, and always hides the distance view.
 */
package com.icbc.sd.labor.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.beans.MainFragmentEntry.ShopGoodEntry;
import com.icbc.sd.labor.utils.DisplayUtils;

import java.util.List;

public class ShopGoodAdapter extends BaseAdapter
{
    private List<ShopGoodEntry> goods;
    private LayoutInflater inflater;
    private Context context;

    public ShopGoodAdapter(Context context, List<ShopGoodEntry> goods)
    {
        this.goods = goods;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int position)
    {
        // With a null list this returns the boxed Integer 0 instead of an entry.
        return goods == null ? 0 : goods.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ShopGoodViewHolder holder;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_deal, null);
            holder = new ShopGoodViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_deal_image);
            holder.title = (TextView) convertView.findViewById(R.id.item_deal_title);
            holder.info = (TextView) convertView.findViewById(R.id.item_deal_infomation);
            holder.distance = (TextView) convertView.findViewById(R.id.item_deal_distance);
            holder.clickCount = (TextView) convertView.findViewById(R.id.item_deal_click_count);
            holder.priceNow = (TextView) convertView.findViewById(R.id.item_deal_price_now);
            holder.priceOrigin = (TextView) convertView.findViewById(R.id.item_deal_price_origin);
            convertView.setTag(holder);
        } else
        {
            holder = (ShopGoodViewHolder) convertView.getTag();
        }

        // The three parts are joined with slashes before being passed to DisplayUtils.getImageUrl;
        // for path "a", md5 "b" and type "c" the argument is "a/b/c".
        String url = DisplayUtils.getImageUrl(goods.get(position).getPath() + "/" + goods.get(position).getMd5() + "/" + goods.get(position).getType());

        Glide.with(context).load(url).into(holder.image);
        holder.title.setText(goods.get(position).getGoodsName());
        holder.info.setText(goods.get(position).getRecommend());
        // Concatenating with "" yields a String whatever the getter's type, so setText always
        // receives text.
        holder.clickCount.setText("" + goods.get(position).getTotalSellQuantity());
        holder.priceNow.setText("" + goods.get(position).getGoodsPrice());
        holder.priceOrigin.setText("" + goods.get(position).getOriginPrice());
        holder.distance.setVisibility(View.GONE);

        // Draws the original price with a line through it. It is set on every bind, so recycled
        // rows look the same as fresh ones.
        holder.priceOrigin.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        return convertView;
    }
}
