/*
 * Shows the profile held in AppSession and lets each row be changed. The name, gender and
 * signature rows start editor activities with request codes 11, 22 and 33; on RESULT_OK,
 * onActivityResult rereads the session into that row. The icon goes through a picker (20736), a
 * cropper (20737) and a multipart upload, and onUploadResult turns an upload reply into a stored
 * icon path. Progress reaches the percentage label through EventBus, which is registered in
 * onCreate and unregistered in onDestroy. With the "complete" extra, the back button is hidden and
 * the right button leads on to the main screen.
 */
package com.icbc.sd.labor.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.event.UploadProgressEvent;
import com.icbc.sd.labor.net.FileUploadRequest;
import com.icbc.sd.labor.photos.PhotoCropActivity;
import com.icbc.sd.labor.photos.PhotoSelectActivity;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.MessageUtils;
import com.icbc.sd.labor.utils.NavigationHelper;
import com.icbc.sd.labor.utils.RequestQueueManager;
import com.icbc.sd.labor.utils.StringUtils;
import com.icbc.sd.labors.ui.LaborMainActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class UserInfomationSettingActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_update);
        initViews();
        loadIcon();
        // Registration comes after the views are set up because handlers write into
        // info_icon_progress. It must be paired with the unregister in onDestroy, or EventBus
        // keeps a reference to the finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        // In "complete" mode the back button is gone, so the right button (bound only here) is the
        // way forward.
        if (getIntent().getBooleanExtra("complete", false)) {
            aQuery.id(R.id.back_btn).gone();
            aQuery.id(R.id.right_btn).visible();
            aQuery.id(R.id.right_btn).clicked(this);
            aQuery.id(R.id.TitleText).text("完善资料");
        }
        if (StringUtils.isNotBlank(AppSession.getInstance().getUserMobile())) {
            aQuery.id(R.id.info_mobile).text(AppSession.getInstance().getUserMobile());
        }
        if (StringUtils.isNotBlank(AppSession.getInstance().getUserNick())) {
            aQuery.id(R.id.info_name).text(AppSession.getInstance().getUserNick());
        }

        // Gender codes map as "0" and "1" to the two labels, and blank maps to the unknown label.
        // Any other non-blank value leaves the layout's text. refreshSex repeats this mapping, so
        // change both together.
        String sex = AppSession.getInstance().getUserGender();
        if (StringUtils.isNotBlank(sex)) {
            if ("0".equals(sex)) {
                aQuery.id(R.id.info_sex).text("男");
            } else if ("1".equals(sex)) {
                aQuery.id(R.id.info_sex).text("女");
            }
        } else {
            aQuery.id(R.id.info_sex).text("未知");
        }

        if (StringUtils.isNotBlank(AppSession.getInstance().getUserSign())) {
            aQuery.id(R.id.info_sign).text(AppSession.getInstance().getUserSign());
        } else {
            aQuery.id(R.id.info_sign).text("未填写");
        }

        aQuery.id(R.id.back_btn).clicked(this);

        aQuery.id(R.id.info_sex_layout).clicked(this);
        aQuery.id(R.id.info_icon_layout).clicked(this);
        aQuery.id(R.id.info_name_layout).clicked(this);
        aQuery.id(R.id.info_sign_layout).clicked(this);
        aQuery.id(R.id.info_mobile_layout).clicked(this);
    }


    private void loadIcon() {
        String icon = AppSession.getInstance().getUserIcon();
        ImageView view = (ImageView) findViewById(R.id.info_icon);
        // A stored path is turned into a URL by DisplayUtils.getImageUrl, with the grey default
        // shown while Glide loads. No stored icon shows the default alone.
        if (StringUtils.isNotBlank(icon)) {
            String iconUrl = DisplayUtils.getImageUrl(icon);
            Glide.with(this).load(iconUrl).placeholder(R.drawable.icon_default_gray).into(view);
        } else {
            Glide.with(this).load(R.drawable.icon_default_gray).into(view);
        }
    }


    /**
     * Starts the picker only when external storage is mounted; otherwise isSdCardMounted has
     * already shown a toast. Exceptions are only logged, so a failed start does nothing visible.
     */
    public void pickIcon() {
        try {
            if (isSdCardMounted()) {
                Intent intent = new Intent(thisActivity,
                        PhotoSelectActivity.class);
                intent.putExtra("max", 1);
                thisActivity.startActivityForResult(intent,
                        20736);
            }

        } catch (Exception e) {
            LogUtils.log(e);
        }

    }

    public void onUploadResult(String responseStr) {
        try {
            // getString throws when a key is missing, which lands in the catch and reports
            // failure, as a non-"0" retcode does.
            JSONObject obj = new JSONObject(responseStr);
            String retcode = obj.getString("retcode");
            if (retcode == null || !"0".equals(retcode)) {
                showUploadFailed();
                return;
            }
            String imgType = obj.getString("imgType");
            String userPath = obj.getString("userPath");
            String md5 = obj.getString("md5");

            if (imgType != null && userPath != null && md5 != null) {
                // stored icon path: userPath/md5/imgType
                String userIcon = userPath + "/" + md5 + "/" + imgType;
                AppSession.getInstance().setUserIcon(userIcon);
                AppSession.getInstance().save();
                showUploadSuccess();
            } else {
                showUploadFailed();
            }

        } catch (Exception e) {
            showUploadFailed();
        }

    }


    public boolean isSdCardMounted() {
        // Only MEDIA_MOUNTED passes; a read-only mount is a different state and is treated as
        // missing.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            MessageUtils.showToast(thisActivity,
                    "没有找到SD卡,若正在使用USB连接手机,请先关闭USB连接模式");
            return false;
        }
        return true;
    }


    public void showUploadFailed() {
        aQuery.id(R.id.info_icon_progress).text("失败\n重选");
        EventBus.getDefault().post(new UploadProgressEvent(5));
    }

    public void showUploadSuccess() {
        aQuery.id(R.id.info_icon_progress).gone();
        EventBus.getDefault().post(new UploadProgressEvent(4));
    }


    /**
     * EventBus delivers onEventMainThread on the main thread, so the label can be written here; it
     * shows the event's progress followed by "%".
     */
    public void onEventMainThread(UploadProgressEvent uploadProgressEvent) {
        aQuery.id(R.id.info_icon_progress).text(uploadProgressEvent.progress + "%");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When a child activity returns no Intent, data is null and the resulting exception is
        // caught and logged, so a cancelled picker or cropper leaves the screen unchanged.
        try {
            switch (requestCode) {
                case 20736:
                    String[] fileUrls = data.getStringArrayExtra("photos");
                    // Only exactly one returned path moves on to cropping; zero or several show an
                    // error snackbar.
                    if (fileUrls != null && fileUrls.length == 1) {
                        Intent intent = new Intent(this, PhotoCropActivity.class);
                        intent.putExtra("icon", true);
                        intent.putExtra("photos", fileUrls);
                        startActivityForResult(intent, 20737);
                    } else {
                        MessageUtils.showLongSnackbar(thisActivity, "选择图片出错");
                    }
                    break;
                case 20737:
                    // upload the cropped icon
                    String path = data.getStringExtra("path");
                    File file = new File(path);
                    // The cropped local file is shown at once, before the upload has finished.
                    aQuery.id(R.id.info_icon).image(file.getAbsolutePath());
                    EventBus.getDefault().post(new UploadProgressEvent(file.getAbsolutePath()));
                    aQuery.id(R.id.info_icon_progress).visible();
                    EventBus.getDefault().post(new UploadProgressEvent(2));

                    HashMap<String, String> uploadParams = new HashMap<String, String>();
                    uploadParams.put("respType", "json");
                    uploadParams.put("flowActionName", "upload_icon");
                    uploadParams.put("dse_sessionId", AppSession.getInstance().getSessionId());
                    // Flow name, response type and session id travel in the URL query; the
                    // separate params map sent as form fields stays empty.
                    String postUrl = DisplayUtils.appendParams(
                            "https://www.app-host.example/ehomeApp/fileUpload/app_user.flowc", uploadParams);

                    HashMap<String, String> params = new HashMap<String, String>();

                    FileUploadRequest request = new FileUploadRequest(postUrl, new UserInfoResponseCallback(this),
                            new UserInfoErrorCallback(this),
                            new IconUploadProgressListener(), file.getName(), file,
                            params);
                    // With retry off, a failed or timed-out upload goes to the error callback once
                    // instead of being sent again.
                    request.setRetryEnabled(false);
                    RequestQueueManager.getInstance().addRequest(request);
                    break;
                case 20738:
                    // Crops a fixed camera.jpg in the external storage root.
                    Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                            "camera.jpg"));
                    NavigationHelper.cropImage(thisActivity, imageUri);
                    break;
                // These codes match the ones onClick passes to the editor activities.
                case 11:
                    refreshName(resultCode);
                    break;
                case 22:
                    refreshSex(resultCode);
                    break;
                case 33:
                    refreshSign(resultCode);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtils.log(e);
        }
    }


    private void refreshName(int resultCode) {
        // The editor writes to AppSession before returning RESULT_OK, so rereading the session is
        // enough; any other result leaves the row as it is.
        if (resultCode == RESULT_OK) {
            aQuery.id(R.id.info_name).text(AppSession.getInstance().getUserNick());
        }
    }

    private void refreshSex(int resultCode) {
        if (resultCode == RESULT_OK) {
            String sex = AppSession.getInstance().getUserGender();
            if (StringUtils.isNotBlank(sex)) {
                if ("0".equals(sex)) {
                    aQuery.id(R.id.info_sex).text("男");
                } else if ("1".equals(sex)) {
                    aQuery.id(R.id.info_sex).text("女");
                }
            } else {
                aQuery.id(R.id.info_sex).text("未知");
            }
        }
    }

    private void refreshSign(int resultCode) {
        if (resultCode == RESULT_OK) {
            aQuery.id(R.id.info_sign).text(AppSession.getInstance().getUserSign());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.right_btn:
                if (getIntent().getBooleanExtra("complete", false)) {
                    // The main screen is started before this one finishes, so Back from there does
                    // not return here.
                    startActivity(new Intent(this, LaborMainActivity.class));
                    finish();
                }
                break;
            case R.id.info_icon_layout:
                pickIcon();
                break;
            case R.id.info_name_layout:
                startActivityForResult(new Intent(this, UserNickSettingActivity.class), 11);
                break;
            case R.id.info_sign_layout:
                startActivityForResult(new Intent(this, UserInfoSettingActivity.class), 33);
                break;
            case R.id.info_sex_layout:
                startActivityForResult(new Intent(this, UserSexSettingActivity.class), 22);
                break;
            case R.id.info_mobile_layout:
                if (StringUtils.isBlank(AppSession.getInstance().getUserMobile())) {

                }
                break;
            default:
                break;
        }
    }

}
