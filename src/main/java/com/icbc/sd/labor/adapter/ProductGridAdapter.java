/*
 * Fills a grid with at most four product cells, each with a title and a round badge. An empty
 * product list gets one placeholder with type "-1" at construction and before
 * notifyDataSetChanged, so the grid then shows one cell. Each cell is inflated anew on getView.
 */
package com.icbc.sd.labor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.BankBean;

import java.util.List;

public class ProductGridAdapter extends BaseAdapter
{
	private BaseActivity activity;
	private List<BankBean> products;
	private LayoutInflater inflater;

	// one character and one background per cell, cycling every four items
	private String[] labels = new String[]
	{
		"热","门","产","品"
	};

	private int[] colors = new int[]
	{
		R.drawable.shape_oval_text_1,
		R.drawable.shape_oval_text_2,
		R.drawable.shape_oval_text_3,
		R.drawable.shape_oval_text_4,
	};

	public ProductGridAdapter(BaseActivity activity, List<BankBean> products)
	{
		this.activity = activity;
		this.inflater = this.activity.getLayoutInflater();
		this.products = products;
		addPlaceholderIfEmpty();
	}

	/**
	 * Mutates the caller's list, so the placeholder stays in it; a non-empty list is left
	 * untouched.
	 */
	public void addPlaceholderIfEmpty()
	{
		if(products.size() == 0)
		{
			BankBean bank = new BankBean();
			bank.setType("-1");
			bank.setTitle("暂无数据");
			products.add(bank);
		}
	}

	@Override
	public int getCount()
	{
		// Products past the fourth are never shown. With the count capped at 4, position % 4 below
		// equals position.
		return products.size() <= 4 ? products.size() : 4;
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
		View layout = inflater.inflate(R.layout.view_pruduct,null);

		AQuery query = new AQuery(layout);

		query.id(R.id.grid_product_title).text(products.get(position).getTitle());
		// For example, position 2 gets the third label character and shape_oval_text_3 as its
		// background.
		query.id(R.id.grid_product_icon).background(colors[position % 4]).text(labels[position % 4]);

		return layout;
	}

	@Override
	public void notifyDataSetChanged()
	{
		addPlaceholderIfEmpty();
		super.notifyDataSetChanged();
	}
}
