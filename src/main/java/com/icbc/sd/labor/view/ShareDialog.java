/*
 * Builds a bottom sheet from a PageControl: each of its two rows of PageEntry items becomes a
 * grid, and a tap dispatches on the entry's action to share, copy the page URL, open it in a
 * browser or open a report page. show initialises ShareHelper before any row can be tapped, and
 * onDismiss releases it, so every way of closing the panel ends with the release: the cancel
 * button, an item tap or the back key. Each grid carries its own PageEntry list as its tag, which
 * is how one item listener serves both rows.
 */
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
import com.icbc.sd.labor.utils.ShareHelper;
import com.icbc.sd.labor.web.ICBCSDWebActivity;
import com.icbc.sd.labor.web.NativeShareListener;
import com.icbc.sd.labor.web.NativeShareTextAndUrlOnclickListener;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 分享面板：第一行为分享目标，第二行为复制链接、浏览器打开、举报等操作。
 * 分享目标按类别交给 NativeShareTextAndUrlOnclickListener：微信、QQ 经 ShareHelper，融e联经其分享服务。
 */
public class ShareDialog implements AdapterView.OnItemClickListener, View.OnClickListener, OnDismissListener {
	/**
	 * For example, qqzone at index 3 yields ID_WECHAT_FRIEND + 3, while a category absent from
	 * this list yields index -1, which is ID_WECHAT_FRIEND - 1.
	 */
	private static final List<String> SHARE_CATEGORIES = Arrays.asList("wechat", "wechat_movement", "qq", "qqzone",
			"rongelian", "rongelian_movement");
	private Context context;
	private PageControl pageControl;
	/**
	 * show creates a new one each time; onClick and onItemClick both use it, so neither may run
	 * before show.
	 */
	private DialogPlus dialog;

	public ShareDialog(Context context, PageControl pageControl) {
		this.context = context;
		this.pageControl = pageControl;
	}

	public void show() {
		dialog = DialogPlus.newDialog(context).setContentHolder(new ViewHolder(R.layout.dialog_page_share))
				.setCancelable(true).setGravity(Gravity.BOTTOM).setOnDismissListener(this).create();
		ShareHelper.init(context);
		bindRow(R.id.page_share_row1, pageControl.row1);
		bindRow(R.id.page_share_row2, pageControl.row2);
		dialog.findViewById(R.id.page_share_cancel).setOnClickListener(this);
		dialog.show();
	}

	private void bindRow(int gridId, List<PageEntry> row) {
		GridView grid = (GridView) dialog.findViewById(gridId);
		List<MenuEntry> entries = new ArrayList<MenuEntry>();
		// A null row leaves the grid with an empty adapter instead of failing; each MenuEntry's id
		// is the item's index in its row.
		for (int i = 0; row != null && i < row.size(); i++) {
			entries.add(new MenuEntry(i, row.get(i).icon, row.get(i).title));
		}
		// The tag must be this same list, so that onItemClick's position indexes the entry the
		// user saw.
		grid.setTag(row);
		grid.setAdapter(new ShareDialogAdapter(context, entries));
		grid.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the cancel button is registered with this listener; dismissing leads to onDismiss
		// and the ShareHelper release.
		dialog.dismiss();
	}

	@Override
	public void onDismiss(DialogPlus dialog) {
		ShareHelper.release(context);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast relies on bindRow having tagged every grid with its PageEntry list.
		PageEntry entry = ((List<PageEntry>) parent.getTag()).get(position);
		// The panel closes for every action; an unknown action simply does nothing after that.
		dialog.dismiss();
		LogUtils.log("share action: " + entry.action + " " + entry.category);
		if ("shareUrl".equals(entry.action)) {
			ShareBean share = entry.shareBean;
			// 分享目标的编号从 ID_WECHAT_FRIEND 起按 SHARE_CATEGORIES 的顺序排列
			new NativeShareTextAndUrlOnclickListener(share.getTitle(), share.getText(), share.getImage(), share.getRedirect())
					.onItemClicked(NativeShareListener.ID_WECHAT_FRIEND + SHARE_CATEGORIES.indexOf(entry.category));
		} else if ("copyUrl".equals(entry.action)) {
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			// Copies the page's own URL from pageControl, not anything carried by the entry.
			clipboard.setPrimaryClip(ClipData.newPlainText("url", pageControl.url));
			MessageUtils.showToast(context, "链接已复制");
		} else if ("browser".equals(entry.action)) {
			// Hands pageControl.url to whichever app handles a VIEW intent for that URI.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pageControl.url)));
		} else if ("report".equals(entry.action)) {
			Intent report = new Intent(context, ICBCSDWebActivity.class);
			// For a report, the entry's category field carries the URL to load, and its title
			// becomes the page title.
			report.putExtra("url", entry.category);
			report.putExtra("title", entry.title);
			context.startActivity(report);
		}
	}
}
