/*
 * Shows the invite code as a QR image and offers the same share, history and back actions as the
 * text-code screen. onCreate builds the ShareActionHandler, draws the QR code and wires the
 * listeners. Clicks that onClick does not match go to the handler by view id. ShareHelper is set
 * up in onResume and released in onPause, and the image view holding the QR bitmap is handed to
 * BitmapFileUtils in onDestroy.
 */
package com.icbc.sd.labor.settings;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.listener.ButtonTouchListener;
import com.icbc.sd.labor.services.ShareActionHandler;
import com.icbc.sd.labor.utils.BitmapFileUtils;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.NavigationHelper;
import com.icbc.sd.labor.utils.ShareHelper;

/**
 * Description: Share QR Code
 */
public class APPShareQrCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate before any listener exists, so the default branch of onClick never sees it
     * null.
     */
    private ShareActionHandler shareService;

    private void initView() {
        TextView codeChangeTypeTv = (TextView) findViewById(R.id.invite_code_my_code_change_type);
        // setFlags replaces every paint flag, so anti-aliasing is switched back on right after.
        codeChangeTypeTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        codeChangeTypeTv.getPaint().setAntiAlias(true);

        showQrCode();
    }

    public void showQrCode() {
        // The same value is used for width and height, giving a square image 100dp across, in
        // pixels for the current density.
        int qrW = DisplayUtils.dip2px(100.0F);
        // The invite code from the session is appended as the raw query string of the download
        // page address encoded in the image.
        String content = "https://service.example/ehomeApp/appDown/app.html?" + AppSession.getInstance().getInviteCode();
        Bitmap bitmap = DisplayUtils.createQrCode(content, qrW, qrW);

        ImageView imageView = (ImageView) findViewById(R.id.invite_code_my_qrcode);
        // The bitmap stays owned by the image view until onDestroy passes that view on for
        // release.
        imageView.setImageBitmap(bitmap);
    }

    public void initListeners() {
        ButtonTouchListener touchListener = new ButtonTouchListener();
        findViewById(R.id.invite_code_my_history).setOnTouchListener(touchListener);
        findViewById(R.id.setting_share_app_to_qq).setOnTouchListener(touchListener);
        findViewById(R.id.setting_share_app_to_wechat).setOnTouchListener(touchListener);
        findViewById(R.id.setting_share_app_to_moment).setOnTouchListener(touchListener);
        findViewById(R.id.invite_code_my_code_change_type).setOnTouchListener(touchListener);

        aQuery.id(R.id.back_btn).clicked(this);
        aQuery.id(R.id.invite_code_my_history).clicked(this);
        aQuery.id(R.id.setting_share_app_to_qq).clicked(this);
        aQuery.id(R.id.setting_share_app_to_wechat).clicked(this);
        aQuery.id(R.id.setting_share_app_to_moment).clicked(this);
        aQuery.id(R.id.setting_share_app_to_rongelian).clicked(this);
        aQuery.id(R.id.invite_code_my_code_change_type).clicked(this);
        aQuery.id(R.id.setting_share_app_to_rongelian_moment).clicked(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.invite_code_my_code_change_type:
                // Opens the text-code screen and finishes this one, so switching back and forth
                // never builds up a stack of screens.
                NavigationHelper.openActivity(this, APPShareActivity.class);
                finish();
                break;
            case R.id.invite_code_my_history:
                // History opens without finishing this screen, so back returns here.
                NavigationHelper.openActivity(this, APPShareHistoryActivity.class);
                break;
            default:
                // The remaining registered views are the share targets, dispatched by id.
                shareService.share(view.getId());
        }

    }

    /***************************************** lifecycle methods *******************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_share_qr_code);

        shareService = new ShareActionHandler();

        this.initView();
        this.initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The image view is looked up again here because no reference to it or its bitmap is kept.
        BitmapFileUtils.releaseBitmap(aQuery.id(R.id.invite_code_my_qrcode).getView());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with ShareHelper.init in onResume.
        ShareHelper.release(thisActivity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ShareHelper.init(thisActivity);
    }

}
