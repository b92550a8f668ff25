/*
 * Binds a list of shop goods to deal rows in a ListView. getView inflates item_deal only for a new
 * row, caches its child views in a DealViewHolder stored as the row's tag, and then fills the
 * image, name, recommendation, sold count and both prices on every call. The distance view is
 * always hidden, and a null goods list yields zero rows.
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
import com.icbc.sd.labor.beans.LaborMainEntry.ShopGoodEntry;
import com.icbc.sd.labor.utils.DisplayUtils;

import java.util.List;

public class DealAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	private List<ShopGoodEntry> goodsList;

	public DealAdapter(Context context, List<ShopGoodEntry> list) {
		this.goodsList = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return goodsList == null ? 0 : goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList == null ? 0 : goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DealViewHolder holder;
		// Recycled rows come back through convertView with their holder in the tag, so every field
		// below must be rebound for the new position.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_deal,null);
			holder = new DealViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.item_deal_image);
			holder.title = (TextView) convertView
					.findViewById(R.id.item_deal_title);
			holder.information = (TextView) convertView
					.findViewById(R.id.item_deal_infomation);
			holder.distance = (TextView) convertView
					.findViewById(R.id.item_deal_distance);
			holder.clickCount = (TextView) convertView
					.findViewById(R.id.item_deal_click_count);
			holder.priceNow = (TextView) convertView
					.findViewById(R.id.item_deal_price_now);
			holder.priceOrigin = (TextView) convertView
					.findViewById(R.id.item_deal_price_origin);
			convertView.setTag(holder);
		} else {
			holder = (DealViewHolder) convertView.getTag();
		}
		// The image key joins path, md5 and type with slashes, so path "p", md5 "m" and type "jpg"
		// give "p/m/jpg" before DisplayUtils turns it into a URL.
		String url = DisplayUtils.getImageUrl(goodsList.get(position).getPath() + "/"
				+ goodsList.get(position).getMd5() + "/"
				+ goodsList.get(position).getType());
		Glide.with(context).load(url).into(holder.image);
		holder.title.setText(goodsList.get(position).getGoodsName());
		holder.information.setText(goodsList.get(position).getRecommend());
		holder.clickCount.setText("已售： "
				+ goodsList.get(position).getTotalSellQuantity());
		holder.priceNow.setText("\u00a5" + goodsList.get(position).getGoodsPrice());
		holder.priceOrigin.setText("\u00a5"
				+ goodsList.get(position).getOriginPrice());
		// Hidden on every bind, so no deal row ever shows a distance.
		holder.distance.setVisibility(View.GONE);
		// Applied on every bind so the original price is always struck through next to the current
		// price.
		holder.priceOrigin.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		return convertView;
	}

}
