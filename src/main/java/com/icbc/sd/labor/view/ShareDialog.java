package com.icbc.sd.labor.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.ShareDialogAdapter;
import com.icbc.sd.labor.beans.MenuEntry;
import com.icbc.sd.labor.beans.PageControl;
import com.icbc.sd.labor.beans.PageEntry;
import com.icbc.sd.labor.beans.ShareBean;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.MessageUtils;
import com.icbc.sd.labor.web.ICBCSDWebActivity;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享面板：第一行为分享目标，第二行为复制链接、浏览器打开、举报等操作。
 * 微信、QQ、融e联是其他程序，这里统一交给系统的分享选择器。
 */
public class ShareDialog implements AdapterView.OnItemClickListener, View.OnClickListener {
	private Context context;
	private PageControl pageControl;
	private DialogPlus dialog;

	public ShareDialog(Context context, PageControl pageControl) {
		this.context = context;
		this.pageControl = pageControl;
	}

	public void show() {
		dialog = DialogPlus.newDialog(context).setContentHolder(new ViewHolder(R.layout.dialog_page_share))
				.setCancelable(true).setGravity(Gravity.BOTTOM).create();
		bindRow(R.id.page_share_row1, pageControl.row1);
		bindRow(R.id.page_share_row2, pageControl.row2);
		dialog.findViewById(R.id.page_share_cancel).setOnClickListener(this);
		dialog.show();
	}

	private void bindRow(int gridId, List<PageEntry> row) {
		GridView grid = (GridView) dialog.findViewById(gridId);
		List<MenuEntry> entries = new ArrayList<MenuEntry>();
		for (int i = 0; row != null && i < row.size(); i++) {
			entries.add(new MenuEntry(i, row.get(i).icon, row.get(i).title));
		}
		grid.setTag(row);
		grid.setAdapter(new ShareDialogAdapter(context, entries));
		grid.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PageEntry entry = ((List<PageEntry>) parent.getTag()).get(position);
		dialog.dismiss();
		LogUtils.log("share action: " + entry.action + " " + entry.category);
		if ("shareUrl".equals(entry.action)) {
			ShareBean share = entry.shareBean;
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_SUBJECT, share.getTitle());
			send.putExtra(Intent.EXTRA_TEXT, share.getTitle() + "\n" + share.getText() + "\n" + share.getRedirect());
			context.startActivity(Intent.createChooser(send, entry.title));
		} else if ("copyUrl".equals(entry.action)) {
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(ClipData.newPlainText("url", pageControl.url));
			MessageUtils.showToast(context, "链接已复制");
		} else if ("browser".equals(entry.action)) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pageControl.url)));
		} else if ("report".equals(entry.action)) {
			Intent report = new Intent(context, ICBCSDWebActivity.class);
			report.putExtra("url", entry.category);
			report.putExtra("title", entry.title);
			context.startActivity(report);
		}
	}
}
