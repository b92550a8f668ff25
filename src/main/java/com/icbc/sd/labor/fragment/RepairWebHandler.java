/*
 * Handles messages on the thread that created it, the main thread in onCreateView, and turns
 * message codes into actions on RepairWebFragment. These actions are forcing a load error,
 * checking the load timeout, showing the share and dial dialogs, and toggling the loading view. It
 * holds the fragment only weakly, so a message that arrives after the fragment is collected is
 * dropped.
 */
package com.icbc.sd.labor.fragment;

import android.os.Handler;
import android.os.Message;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.beans.ShareBean;
import com.icbc.sd.labor.utils.DialogUtils;
import com.icbc.sd.labor.utils.StringUtils;
import com.icbc.sd.labor.web.NativeShareTextAndImageOnclickListener;
import com.icbc.sd.labor.web.NativeShareTextAndUrlOnclickListener;
import com.icbc.sd.labor.web.NativeShareTextOnclickListener;
import com.orhanobut.dialogplus.DialogPlus;

import java.lang.ref.WeakReference;

class RepairWebHandler extends Handler {

    private WeakReference<RepairWebFragment> fragmentRef;

    public RepairWebHandler(RepairWebFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        RepairWebFragment fragment = fragmentRef.get();
        if (fragment != null) {
            switch (msg.what) {
                // Stops the load and passes error -6 to the client's onReceivedError, which hides
                // the WebView, saves the URL for refresh and loads about:blank.
                case -1:
                    fragment.webView.stopLoading();
                    fragment.webViewClient.onReceivedError(fragment.webView, -6,
                            "The connection to the server was unsuccessful.", fragment.webView.getUrl());
                    break;
                // Acts only if progress is still below 100: it queues message -1, then cancels and
                // purges the timeout Timer so that it fires no more.
                case 13848:
                    // 超时仍未加载完成
                    if (fragment.webView.getProgress() < 100) {
                        fragment.handler.sendEmptyMessage(-1);
                        fragment.timeoutTimer.cancel();
                        fragment.timeoutTimer.purge();
                    }
                    break;
                case 13833:
                    // msg.obj must be a ShareBean. Type 0 shares text, type 1 adds a title and
                    // image, and type 2 also adds a redirect URL; other types show nothing.
                    ShareBean shareBean = (ShareBean) msg.obj;
                    if (shareBean.getType() == 0) {
                        DialogUtils.showShareDialog(fragment.thisActivity, shareBean.getCustom(),
                                new NativeShareTextOnclickListener(shareBean.getText())).show();
                    } else if (shareBean.getType() == 1) {
                        DialogUtils.showShareDialog(fragment.thisActivity, shareBean.getCustom(),
                                new NativeShareTextAndImageOnclickListener(shareBean.getTitle(),
                                        shareBean.getText(), shareBean.getImage())).show();
                    } else if (shareBean.getType() == 2) {
                        DialogUtils.showShareDialog(fragment.thisActivity, shareBean.getCustom(),
                                new NativeShareTextAndUrlOnclickListener(shareBean.getTitle(),
                                        shareBean.getText(), shareBean.getImage(), shareBean.getRedirect())).show();
                    }
                    break;
                case 13846:
                    fragment.query.id(R.id.loading_view).visible();
                    break;
                case 13847:
                    fragment.query.id(R.id.loading_view).gone();
                    break;
                case 13840:
                    // String.valueOf turns a null obj into "null". The dialog shows the formatted
                    // number, while the raw number goes on the confirm button's tag for onClick to
                    // dial; both buttons report to the fragment.
                    String number = String.valueOf(msg.obj);
                    String formatNumber = StringUtils.formatPhoneNumber(number);
                    DialogPlus dialog = DialogUtils.showDialContentDialog(fragment.thisActivity, formatNumber);
                    dialog.findViewById(R.id.footer_confirm_button)
                            .setOnClickListener(fragment);
                    dialog.findViewById(R.id.footer_close_button)
                            .setOnClickListener(fragment);
                    dialog.findViewById(R.id.footer_confirm_button)
                            .setTag(number);
                    dialog.show();
                    break;
            }
        }
    }
}
