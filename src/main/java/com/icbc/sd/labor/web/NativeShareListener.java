/*
 * Base type for share-dialog listeners. It fixes the eight item ids, 32769 to 32776, and provides
 * empty onClick and onItemClicked methods that each subclass overrides to handle the cancel button
 * and the chosen id.
 */
package com.icbc.sd.labor.web;

import android.view.View;

/**
 * 对分享类型的监听
 */
public class NativeShareListener implements View.OnClickListener {

  public static final int ID_WECHAT_FRIEND = 32769;
  public static final int ID_WECHAT_MOVEMENT = 32770;
  public static final int ID_QQ_FRIEND = 32771;
  public static final int ID_QQ_ZONE = 32772;
  public static final int ID_RONGELIAN_FRIEND = 32773;
  public static final int ID_RONGELIAN_MOVEMENT = 32774;
  public static final int ID_EMAIL = 32775;
  public static final int ID_MESSAGE = 32776;


  /**
   * dialog 监听器
   *
   * @param view view点击
   */
  @Override public void onClick(View view) {

  }

  public void onItemClicked(int id) {

  }
}
