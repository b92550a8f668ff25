/*
 * Shares a link card. The header becomes the title and the title becomes the body text, alongside
 * an image url and the target url. onItemClicked maps each of the eight ids to a ShareHelper call,
 * and the cancel button dismisses the dialog; other ids do nothing.
 */
package com.icbc.sd.labor.web;

import android.view.View;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.utils.ShareHelper;
import com.icbc.sd.labor.utils.DialogUtils;

/**
 * 图文类分享监听
 */
public class NativeShareTextAndUrlOnclickListener extends NativeShareListener {

  private String title;
  private String text;
  private String redirect;
  private String image;

  public NativeShareTextAndUrlOnclickListener(String header, String title, String imageUrl,
      String url) {
    // The constructor shifts names: header goes to title, title to text, and url to redirect.
    this.title = header;
    this.text = title;
    this.image = imageUrl;
    this.redirect = url;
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

        ShareHelper.shareUrlToWechat(title, text, redirect, image, true);
        break;
      case NativeShareListener.ID_WECHAT_MOVEMENT:
        // ID_WECHAT_MOVEMENT gets title and text joined by two spaces as both title and
        // description, so "A" and "B" give "A  B" twice; here the image comes before redirect.
        ShareHelper.shareUrlToWechatMoments(title + "  " + text, title + "  " + text, image,
            redirect, true);

        break;
      case NativeShareListener.ID_QQ_FRIEND:
        ShareHelper.shareUrlToQq(title, text, redirect, image, true);

        break;
      case NativeShareListener.ID_QQ_ZONE:
        ShareHelper.shareUrlToQZone(title, text, redirect, image, true, "职惠之家",
            "https://www.app.example/appDown/app.html");
        break;
      case NativeShareListener.ID_RONGELIAN_FRIEND:
        ShareHelper.sendUrlToImChat(title, text, redirect, image, true);
        break;
      case NativeShareListener.ID_RONGELIAN_MOVEMENT:

        // Joined with no separator, so "A" and "B" give "AB" for both arguments.
        ShareHelper.sendUrlToImGroup(title + text, title + text, redirect, image, true);
        break;
      case NativeShareListener.ID_EMAIL:
        // Email and SMS get plain text, with title, text and redirect on separate lines.
        ShareHelper.shareTextToEmail(title + "\n" + text + "\n" + redirect);
        break;
      case NativeShareListener.ID_MESSAGE:
        ShareHelper.shareTextToSms(title + "\n" + text + "\n" + redirect);
        break;
      default:
        // 不处理
        break;
    }
  }
}
