/*
 * Shows an available update, then downloads and installs it. The UpdateInfo arrives as the
 * "update" parcelable extra; without it the activity finishes at once. Tapping the progress button
 * starts a DownloadTask that writes LABORAPP.apk into the app's private files directory and
 * reports through an AppFindNewVersionHandler built around this activity. Progress, success and
 * failure come back through the non-private final methods, and success hands the file to the
 * system installer through a FileProvider URI. When force is "1", the back button is hidden and
 * the back key does nothing.
 */
package com.icbc.sd.labor.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.UpdateInfo;
import com.icbc.sd.labor.listener.ButtonTouchListener;
import com.icbc.sd.labor.services.DownloadTask;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.MessageUtils;
import com.icbc.sd.labor.utils.StringUtils;
import com.icbc.sd.labor.view.AnimDownloadProgressButton;

import java.io.File;

/**
 * Description:  发现新版本，点击下载目标版本
 */
public class AppFindNewVersionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set once in init, then read again when the download starts and on every back key press.
     */
    private UpdateInfo updateInfo;
    private AnimDownloadProgressButton downloadButton;

    private void init() {
        updateInfo = getIntent().getParcelableExtra("update");
        // finish() does not end onCreate, so the return is needed to skip the rest of setup.
        if (updateInfo == null) {
            finish();
            return;
        }
        ButtonTouchListener touchListener = new ButtonTouchListener();
        findViewById(R.id.app_find_new_version_download_progress_btn).setOnTouchListener(touchListener);

        // Only the exact string "1" means a forced update.
        if ("1".equals(updateInfo.getForce())) {
            // 强制升级时，不能取消升级
            aQuery.id(R.id.back_btn).gone();
        } else {
            aQuery.id(R.id.back_btn).visible().clicked(this);
        }

        if (StringUtils.isNotBlank(updateInfo.getDescription())) {
            aQuery.id(R.id.app_version_info).text(updateInfo.getDescription());
        }
        aQuery.id(R.id.app_find_new_version_download_progress_btn).clicked(this);

        // 新版本 版本号，为空时使用 version
        String versionCode = updateInfo.getVersion_code();
        // Example: a version_code of "" and a version of "101" make the label show 101.
        if (StringUtils.isBlank(versionCode)) {
            versionCode = updateInfo.getVersion();
        }
        aQuery.id(R.id.app_find_new_version_version_code).text("版本号：" + versionCode);

        // 初始化下载按钮样式
        downloadButton = (AnimDownloadProgressButton) findViewById(R.id.app_find_new_version_download_progress_btn);
        downloadButton.setCurrentText("下载");
        // sp2px converts 18sp to pixels for the current font scale.
        downloadButton.setTextSize(DisplayUtils.sp2px(18.0F));

    }

    /**
     * onDownloadSuccess drives this to 100, the end of the scale.
     */
    final void updateProgress(int progress) {
        downloadButton.setProgress(progress);
        downloadButton.setProgressText("下载中", progress);
    }

    private void startDownload() {
        // Changing state and removing both listeners stops a second tap from starting another
        // download while one is running.
        downloadButton.setState(1);
        downloadButton.setProgressText("下载中", 0f);
        downloadButton.setOnTouchListener(null);
        downloadButton.setOnClickListener(null);

        // The file name must stay the same as the one installApk opens, and the server-reported
        // length is handed to the task.
        new DownloadTask(thisActivity, updateInfo.getLength()).execute(
                updateInfo.getUrl(),
                getFilesDir(),
                "LABORAPP.apk",
                new AppFindNewVersionHandler(this));
    }

    final void onDownloadSuccess() {
        // Progress is forced to 100 before the installer opens, whatever the last reported value
        // was.
        updateProgress(100);
        installApk();
    }

    final void onDownloadFailed() {
        // Restores the idle state, the label and both listeners, so one tap retries the download.
        downloadButton.setState(0);
        downloadButton.setCurrentText("下载");
        downloadButton.setOnTouchListener(new ButtonTouchListener());
        downloadButton.setOnClickListener(this);
        MessageUtils.showLongSnackbar(thisActivity, "客户端更新失败，请稍后再试。");
    }

    private void installApk() {
        try {
            Intent install = new Intent();
            install.setAction(Intent.ACTION_VIEW);
            // NEW_TASK lets the installer start in its own task, and the read grant lets it open
            // the content URI that points into this app's private storage.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            File apkFile = new File(getFilesDir(), "LABORAPP.apk");
            Uri uri = FileProvider.getUriForFile(thisActivity, "com.icbc.sd.labor.fileprovider", apkFile); // 私有目录的apk经FileProvider交给安装程序
            String type = "application/vnd.android.package-archive";
            install.setDataAndType(uri, type);
            thisActivity.startActivity(install);
        } catch (Exception e) {
            MessageUtils.showShortSnackbar(thisActivity, "客户端更新失败，请稍后再试。");
            LogUtils.log(e);
        }
    }

    /*********************************************** callbacks *********************************************************/
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.app_find_new_version_download_progress_btn:
                startDownload();
                break;
            default:
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed, but it closes the screen only for an update that is not
            // forced.
            if (!"1".equals(updateInfo.getForce())) {
                finish();
            }
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /*********************************************** lifecycle methods *********************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_find_new_version);

        init();
    }

}
