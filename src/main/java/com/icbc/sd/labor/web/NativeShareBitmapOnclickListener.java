/*
 * Shares a ready-made bitmap. The share dialog calls onItemClicked with one of the
 * NativeShareListener ids, and the matching ShareHelper call gets the title, text and bitmap, plus
 * the file for ID_QQ_FRIEND. The cancel button dismisses the dialog through DialogUtils. ID_EMAIL,
 * ID_MESSAGE and unknown ids do nothing.
 */
package com.icbc.sd.labor.web;

import android.graphics.Bitmap;
import android.view.View;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.utils.ShareHelper;
import com.icbc.sd.labor.utils.DialogUtils;

import java.io.File;

/**
 * 微信类分享Bitmap监听
 */
public class NativeShareBitmapOnclickListener extends NativeShareListener {

  private String title;
  private String text;
  private File file;
  private Bitmap bitmap;

  public NativeShareBitmapOnclickListener(String url, String text, Bitmap bitmap, File file) {
    // title and text both take the text argument, so each target gets the same string twice.
    this.title = text;
    this.text = text;
    this.file = file;
    this.bitmap = bitmap;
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

        ShareHelper.shareTextAndImageToWechat(title, text, bitmap);
        break;
      case NativeShareListener.ID_WECHAT_MOVEMENT:
        ShareHelper.shareTextAndImageToWechatMoments(title, text, bitmap);

        break;
      case NativeShareListener.ID_QQ_FRIEND:
        ShareHelper.shareImageFileToQq(title, text, bitmap, file);

        break;
      case NativeShareListener.ID_QQ_ZONE:
        // Only ID_QQ_ZONE also gets the app name and the download page link.
        ShareHelper.shareTextAndImageToQZone(title, text, bitmap, "职惠之家",
            "https://www.app.example/appDown/app.html");
        break;
      case NativeShareListener.ID_RONGELIAN_FRIEND:
        ShareHelper.sendImageToImChat(title, text, bitmap);
        break;
      case NativeShareListener.ID_RONGELIAN_MOVEMENT:
        ShareHelper.sendImageToImGroup(title, text, bitmap);
        break;
      default:
        // 不处理
        break;
    }
  }
}
