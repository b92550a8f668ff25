/*
 * Dialog button listener that opens the stored URL with an ACTION_VIEW intent started through the
 * owner's context, so whichever app handles that URI is launched.
 */
package com.icbc.im.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 网页点击事件监听器
 *
 */
class UrlClickListener implements DialogInterface.OnClickListener {

    final ImShareClient owner;

    private final String url;

    /**
     * 创建监听器
     *
     * @param owner  ImShareClient
     * @param url 地址Url
     */
    UrlClickListener(ImShareClient owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An empty URL makes the click do nothing beyond the dialog's own handling.
        if (!"".equals(this.url)) {
            Uri appUri = Uri.parse(this.url);
            Intent intent = new Intent(Intent.ACTION_VIEW, appUri);
            // The intent is started from the owner's context, which may not be an Activity, and
            // starting an activity from a non-Activity context requires NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.context.startActivity(intent);
        }
    }

}
