/*
 * Shows each BankBean as a row with title, phone, url and author fields plus an icon. Each field
 * is made visible only when it is non-blank. An empty backing list gets a single placeholder with
 * type "-1" at construction and before each notifyDataSetChanged, and that row shows only its
 * title. Rows are inflated anew on each getView call.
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
import com.icbc.sd.labor.utils.StringUtils;

import java.util.List;

public class BankAdapter extends BaseAdapter
{
	private BaseActivity activity;
	private List<BankBean> banks;
	private LayoutInflater inflater;

	public BankAdapter(BaseActivity activity, List<BankBean> banks)
	{
		this.activity = activity;
		this.banks = banks;
		inflater = activity.getLayoutInflater();
		addPlaceholderIfEmpty();
	}

	/**
	 * Mutates the list the caller passed in. Once the placeholder is there the list is non-empty,
	 * so repeated calls never add a second one.
	 */
	public void addPlaceholderIfEmpty()
	{
		if(banks.size() == 0)
		{
			BankBean bank = new BankBean();
			bank.setType("-1");
			bank.setTitle("暂无数据");
			banks.add(bank);
		}
	}

	@Override
	public int getCount()
	{
		return banks.size();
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
		BankBean bank = banks.get(position);
		View view = inflater.inflate(R.layout.item_bank_fragment_bank,null);

		AQuery query = new AQuery(view);
		// Placeholder row: only the title is made visible, and every other view keeps the
		// visibility its layout gives it.
		if("-1".equals(bank.getType()))
		{
			query.id(R.id.item_bank_fragment_title).text(bank.getTitle()).visible();
		}
		else
		{
			if(StringUtils.isNotBlank(bank.getTitle()))
				query.id(R.id.item_bank_fragment_title).text(bank.getTitle()).visible();
			if(StringUtils.isNotBlank(bank.getPhone()))
				query.id(R.id.item_bank_fragment_tel).text(bank.getPhone()).visible();
			if(StringUtils.isNotBlank(bank.getUrl()))
				query.id(R.id.item_bank_fragment_address).text(bank.getUrl()).visible();
			// The author text and its tip label become visible together; with a blank author both
			// stay as the layout sets them.
			if(StringUtils.isNotBlank(bank.getAuthor()))
			{
				query.id(R.id.item_bank_fragment_manager)
					.text(bank.getAuthor()).visible();
				query.id(R.id.item_bank_fragment_manager_tip).visible();
			}
			query.id(R.id.icbc_icon).visible();
		}

		return view;
	}

	@Override
	public void notifyDataSetChanged()
	{
		addPlaceholderIfEmpty();
		super.notifyDataSetChanged();
	}
}
