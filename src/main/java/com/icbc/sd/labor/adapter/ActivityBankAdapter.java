/*
 * Lists bank items by title and publish time, inflating a new row on each getView call. When the
 * backing list is empty, one placeholder item with type "-1" is appended at construction and
 * before each notifyDataSetChanged. After either of those, the list shows at least one row.
 */
package com.icbc.sd.labor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.BankBean;

import java.util.List;

public class ActivityBankAdapter extends BaseAdapter
{
	private BaseActivity activity;
	private List<BankBean> banks;

	public ActivityBankAdapter(BaseActivity activity, List<BankBean> banks)
	{
		this.activity = activity;
		this.banks = banks;
		addPlaceholderIfEmpty();
	}

	/**
	 * Adds to the caller's own list, so the placeholder stays there until the caller removes it;
	 * while it is present, later calls add nothing.
	 */
	public void addPlaceholderIfEmpty()
	{
		if (banks.size() == 0)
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
		View view = activity.getLayoutInflater().inflate(R.layout.item_bank_fragment_act, null);

		AQuery query = new AQuery(view);
		query.id(R.id.item_bank_fragment_title).text(banks.get(position).getTitle());
		query.id(R.id.item_bank_fragment_date).text(banks.get(position).getPubTime());

		return view;
	}

	@Override
	public void notifyDataSetChanged()
	{
		// Runs before super so the placeholder is already in the list when the list view re-reads
		// getCount.
		addPlaceholderIfEmpty();
		super.notifyDataSetChanged();
	}
}
