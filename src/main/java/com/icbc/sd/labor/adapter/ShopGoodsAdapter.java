/*
 * Binds one shop's goods to rows showing an image, name, recommendation, sold count, discounted
 * and original prices, and an optional distance. getView inflates item_labor_shop_goods only for a
 * new row, caches its views in a ShopGoodsViewHolder tag, and rebinds every field on each call;
 * the layout reuses the item_deal view ids. A null goods list yields zero rows.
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
import com.icbc.sd.labor.beans.LaborShopEntry.ShopGoodEntry;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.StringUtils;

import java.util.List;

/**
 * 商家商品信息列表适配器
 * 
 * @ClassName: ShopGoodsAdapter
 * @Description: 商家商品列表适配器
 * 
 */
public class ShopGoodsAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	private List<ShopGoodEntry> goodsList;

	public ShopGoodsAdapter(Context context, List<ShopGoodEntry> list) {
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
		ShopGoodsViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_labor_shop_goods, null);
			holder = new ShopGoodsViewHolder();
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
			holder = (ShopGoodsViewHolder) convertView.getTag();
		}
		// Unlike in DealAdapter, the image key is a single field, passed straight to
		// DisplayUtils.getImageUrl.
		String url = DisplayUtils.getImageUrl(goodsList.get(position).getImage());
		Glide.with(context).load(url).into(holder.image);
		holder.title.setText(goodsList.get(position).getGoodsName());
		holder.information.setText(goodsList.get(position).getRecommend());
		holder.clickCount.setText("已售:"
				+ goodsList.get(position).getTotalSellQuantity());
		holder.priceNow.setText("折后价:\u00a5" + goodsList.get(position).getGoodsPrice());
		holder.priceOrigin.setText("原价:\u00a5"
				+ goodsList.get(position).getOriginPrice());
		// 设置距离
		if (goodsList.get(position).getDistance() < 0){
			holder.distance.setVisibility(View.GONE);
		}else{
			String distance = StringUtils.formatDistance(goodsList.get(position).getDistance());
			holder.distance.setText(distance);
			// Visibility is restored explicitly because a recycled row may have been hidden for an
			// earlier entry.
			holder.distance.setVisibility(View.VISIBLE);
		}
		// Applied on every bind so the original price is always struck through.
		holder.priceOrigin.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		return convertView;
	}

}
