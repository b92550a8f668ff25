/*
 * Shares plain text. onItemClicked sends the stored text through the ShareHelper call for the
 * chosen NativeShareListener id, covering all eight ids, while onClick dismisses the dialog on the
 * cancel button. Views and ids outside these are ignored.
 */
package com.icbc.sd.labor.web;

import android.view.View;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.utils.ShareHelper;
import com.icbc.sd.labor.utils.DialogUtils;

/**
 * 纯文字分享监听
 */
public class NativeShareTextOnclickListener extends NativeShareListener {

  private String text;

  public NativeShareTextOnclickListener(String text) {
    this.text = text;
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.share_cancel_btn:
        // Only the cancel button acts here; share items arrive through onItemClicked instead.
        DialogUtils.dismissDialog();
        break;
      default:
        // 不处理
        break;
    }
  }

  @Override public void onItemClicked(int id) {
    switch (id) {
      case NativeShareListener.ID_WECHAT_FRIEND:
        ShareHelper.shareTextToWechat(text);
        break;
      case NativeShareListener.ID_WECHAT_MOVEMENT:
        ShareHelper.shareTextToWechatMoments(text);

        break;
      case NativeShareListener.ID_QQ_FRIEND:
        ShareHelper.shareTextToQq(text);

        break;
      case NativeShareListener.ID_QQ_ZONE:
        // ID_QQ_ZONE sends the text together with the app name and the download page link.
        ShareHelper.shareAppLinkToQZone(text, "职惠之家",
            "https://www.app.example/appDown/app.html");
        break;
      case NativeShareListener.ID_RONGELIAN_FRIEND:
        ShareHelper.sendTextToImChat(text);
        break;
      case NativeShareListener.ID_RONGELIAN_MOVEMENT:
        ShareHelper.sendTextToImGroup(text);
        break;
      case NativeShareListener.ID_EMAIL:
        ShareHelper.shareTextToEmail(text);
        break;
      case NativeShareListener.ID_MESSAGE:
        ShareHelper.shareTextToSms(text);
        break;
      default:
        // 不处理
        break;
    }
  }
}
