/*
 * Builds one title, invitation text and download link from the session's invite code. It then
 * calls the ShareHelper method that matches the clicked button. Unknown view ids do nothing.
 */
package com.icbc.sd.labor.services;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.utils.ShareHelper;

/**
 * 邀请好友：按点击的按钮把带邀请码的下载链接分享到对应渠道（ShareHelper 需先 init）
 */
public class ShareActionHandler {

	private static final String IMAGE = "https://www.labor.example/portal/ehomeApp/appDown/labor.png";

	/**
	 * viewId is the resource id of one of the five share buttons. Every branch passes the same
	 * title, text, link and IMAGE, with the last flag true.
	 */
	public void share(int viewId) {
		String title = "邀请你一起加入";
		String text = "我的邀请码：" + AppSession.getInstance().getInviteCode();
		// The invite code alone forms the whole query string after "?".
		String url = "https://service.example/ehomeApp/appDown/app.html?" + AppSession.getInstance().getInviteCode();
		if (viewId == R.id.setting_share_app_to_qq) {
			ShareHelper.shareUrlToQq(title, text, url, IMAGE, true);
		} else if (viewId == R.id.setting_share_app_to_wechat) {
			ShareHelper.shareUrlToWechat(title, text, url, IMAGE, true);
		} else if (viewId == R.id.setting_share_app_to_moment) {
			ShareHelper.shareUrlToWechatMoments(title, text, IMAGE, url, true);
		} else if (viewId == R.id.setting_share_app_to_rongelian) {
			ShareHelper.sendUrlToImChat(title, text, url, IMAGE, true);
		} else if (viewId == R.id.setting_share_app_to_rongelian_moment) {
			ShareHelper.sendUrlToImGroup(title, text, url, IMAGE, true);
		}
	}
}
