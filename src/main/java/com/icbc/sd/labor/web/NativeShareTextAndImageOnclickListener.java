/*
 * Shares an image given as a string, together with text. Each of the eight NativeShareListener ids
 * maps to one ShareHelper call taking the title, text, image and true; the ID_QQ_ZONE call also
 * adds the app name and download link. The cancel button dismisses the dialog, and other views and
 * unknown ids are ignored.
 */
package com.icbc.sd.labor.web;

import android.view.View;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.utils.ShareHelper;
import com.icbc.sd.labor.utils.DialogUtils;

/**
 * 图文类分享监听
 */
public class NativeShareTextAndImageOnclickListener extends NativeShareListener {

  private String title;
  private String text;
  private String image;

  public NativeShareTextAndImageOnclickListener(String url, String text, String image) {
    // title and text both come from the text argument.
    this.title = text;
    this.text = text;
    this.image = image;
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.share_cancel_btn:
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

        ShareHelper.shareImageToWechat(title, text, image, true);
        break;
      case NativeShareListener.ID_WECHAT_MOVEMENT:
        ShareHelper.shareImageToWechatMoments(title, text, image, true);

        break;
      case NativeShareListener.ID_QQ_FRIEND:
        ShareHelper.shareImageToQq(title, text, image, true);

        break;
      case NativeShareListener.ID_QQ_ZONE:
        ShareHelper.shareImageToQZone(title, text, image, true, "职惠之家",
            "https://www.app.example/appDown/app.html");
        break;
      case NativeShareListener.ID_RONGELIAN_FRIEND:
        ShareHelper.sendImageUrlToImChat(title, text, image, true);
        break;
      case NativeShareListener.ID_RONGELIAN_MOVEMENT:
        ShareHelper.sendImageUrlToImGroup(title, text, image, true);
        break;
      // Unlike the bitmap listener, this one handles email and SMS, and sends the image to them as
      // well.
      case NativeShareListener.ID_EMAIL:
        ShareHelper.shareImageToEmail(title, text, image, true);
        break;
      case NativeShareListener.ID_MESSAGE:
        ShareHelper.shareImageToSms(title, text, image, true);
        break;
      default:
        // 不处理
        break;
    }
  }
}
