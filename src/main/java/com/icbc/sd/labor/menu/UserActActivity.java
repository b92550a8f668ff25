/*
 * Screen for creating or editing an activity: it collects a title, address, begin/end time,
 * sign-up deadline, detail content, one tag and a poster image, then posts them all in one
 * request. onCreate fills the form from intent extras when editing, builds the tag grid and starts
 * periodic location updates, which onDestroy stops. Camera shots and album picks go through
 * PhotoCropActivity, while bundled templates are uploaded directly; the upload reply is stored in
 * poster for submitActivity to send. Sub-screens report back through onActivityResult by request
 * code, and the submit reply arrives in onAsyncRequestResponse.
 */
package com.icbc.sd.labor.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.TagAdapter;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.TagBean;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.listener.ButtonTouchListener;
import com.icbc.sd.labor.listener.OnItemClickCallback;
import com.icbc.sd.labor.photos.PhotoCropActivity;
import com.icbc.sd.labor.net.FileUploadRequest;
import com.icbc.sd.labor.services.UploadConfig;
import com.icbc.sd.labor.utils.ContentLayoutResizer;
import com.icbc.sd.labor.utils.DialogUtils;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.MessageUtils;
import com.icbc.sd.labor.utils.NavigationHelper;
import com.icbc.sd.labor.utils.RequestQueueManager;
import com.icbc.sd.labor.utils.StringUtils;
import com.icbc.sd.labor.view.DateTimePickerDialog;
import com.icbc.sd.labor.view.ItemAdapter;
import com.orhanobut.dialogplus.DialogPlus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名称：UserActActivity<br>
 * 类描述：发布/编辑活动页
 */
public class UserActActivity extends BaseActivity implements
		View.OnClickListener, OnItemClickCallback {
	/**
	 * 活动ID
	 */
	private String actId = "";
	/**
	 * 活动内容
	 */
	private String content = "";
	/**
	 *  活动标签
	 */
	private ArrayList<TagBean> tags = new ArrayList<TagBean>();


	/**
	 * 百度地图定位
	 */
	private LocationClient locationClient = null;
	// 系统定位服务
	private LocationManager locationManager = null;

	/**
	 * 时间选择框
	 */
	DateTimePickerDialog pickerDialog;
	/**
	 * Poster source popup. It is created on each tap of the poster image or camera button and set
	 * back to null by every dismiss in this class.
	 */
	private ItemAdapter posterPopup;

	/**
	 * 发布活动loading
	 */
	private DialogPlus loadingDialog;
	Handler handler;
	
	/**
	 * 海报
	 */
	private PosterInfo poster;


	/**
	 * 跳转图片裁剪
	 */
	private void startPhotoCrop(String[] files) {
        // The result comes back to onActivityResult under request code 8961, where result code 100
        // carries the cropped file in the "path" extra.
        Intent intent = new Intent(this, PhotoCropActivity.class);
		intent.putExtra("photos", files);
		startActivityForResult(intent, 8961);
	}

	private void bindClickListeners() {
		// One touch listener instance is shared by the camera and submit buttons, while clicks on
		// all the listed views go to onClick.
		ButtonTouchListener buttonTouch = new ButtonTouchListener();
		findViewById(R.id.act_new_camera).setOnTouchListener(
				buttonTouch);
		findViewById(R.id.act_new_submit).setOnTouchListener(
				buttonTouch);

		aQuery.id(R.id.back_btn).clicked(this);
        aQuery.id(R.id.submit_btn).clicked(this);
        aQuery.id(R.id.act_new_submit).clicked(this);
        aQuery.id(R.id.act_new_image).clicked(this);
        aQuery.id(R.id.act_new_camera).clicked(this);
        aQuery.id(R.id.act_new_content_layout).clicked(this);
        aQuery.id(R.id.act_new_address_select).clicked(this);
        aQuery.id(R.id.act_new_layout_sign_end).clicked(this);
        aQuery.id(R.id.act_new_layout_time_begin_end).clicked(this);
	}

	/**
	 * The session id goes into the query string built by buildUrl. The form field map is sent empty.
	 */
	private void uploadImage(final String path) {
		File file = new File(path);
		HashMap<String, String> formParams = new HashMap<String, String>();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("respType", "json");
		params.put("flowActionName", "upload");
		params.put("dse_sessionId", AppSession.getInstance().getSessionId());
		String baseUrl = "https://www.bank.example/app/ehomeApp/fileUpload/images.flowc";
		String urlString = DisplayUtils.appendParams(baseUrl, params);
		// Success, failure and progress go to three separate listeners. The progress listener
		// receives handler, which onCreate assigns before any upload can be triggered.
		FileUploadRequest multiPartRequest = new FileUploadRequest(urlString,
				new UploadSuccessListener(this), new SingleUploadErrorListener(this),
				new UploadProgressListener(handler), file.getName(), file,
				formParams);
		// Responses to this upload are not cached by the request queue.
		multiPartRequest.setCacheable(false);
		RequestQueueManager.getInstance().addRequest(multiPartRequest);
	}

	/**
	 * 初始化九宫格
	 */
	private void initTagGrid() {
		// The six tags are added in the same order as posterPaths in onPosterTemplateSelected.
		tags.add(new TagBean("公益", "6", true, false));
		tags.add(new TagBean("会议", "5", false, false));
		tags.add(new TagBean("沙龙", "4", false, false));
		tags.add(new TagBean("户外", "3", false, false));
		tags.add(new TagBean("聚会", "2", false, false));
		tags.add(new TagBean("其他", "1", false, false));

		GridView gridView = (GridView) findViewById(R.id.act_new_grid_tag);
		// TagAdapter is given the same list that submitActivity later scans for the selected tag.
		gridView.setAdapter(new TagAdapter(thisActivity, tags));
	}

	/**
	 * 加载活动信息
	 */
	private void loadIntentData() {
		// Each view is filled only when its extra is non-empty, so a plain launch leaves the form
		// blank. actId later decides whether submit creates or edits.
		actId = getIntent().getStringExtra("acId");
		final String title = this.getIntent().getStringExtra("acTitle");
		final String address = this.getIntent().getStringExtra("acAddr");
		final String acContent = this.getIntent().getStringExtra("acContent");
		final String acDate = this.getIntent().getStringExtra("acDate");
		final String acTime = this.getIntent().getStringExtra("acTime");
		final String acEnrollEndTime = this.getIntent().getStringExtra("acEnrollEndTime");
		final String acMd5 = this.getIntent().getStringExtra("acMd5");
		final String acPath = this.getIntent().getStringExtra("acPath");
		final String acType = this.getIntent().getStringExtra("acType");

		if (StringUtils.isNotEmpty(title)) {
            aQuery.id(R.id.act_new_edit_sub).text(title);
        }

		if (StringUtils.isNotEmpty(address)) {
            aQuery.id(R.id.act_new_address_select_edit).text(address);
        }

		if (StringUtils.isNotEmpty(acContent)) {
			content = acContent;
		}

		if (StringUtils.isNotEmpty(acDate)) {
            // Both extras are joined with " ~ ": extras A and B show as "A ~ B".
            aQuery.id(R.id.act_new_text_time_begin_end).text(acDate + " ~ " + acTime);
			// beginDate and endDate are sent unchanged as acDate and acTime unless they are
			// reassigned before submit.
			beginDate = acDate;
			endDate = acTime;
		}

		if (StringUtils.isNotEmpty(acEnrollEndTime)) {
            aQuery.id(R.id.act_new_text_sign_end).text(acEnrollEndTime);
		}

		if (StringUtils.isNotEmpty(acMd5)) {
			// A non-empty hash means the activity already has an uploaded poster, so poster is
			// rebuilt from the extras and submit can pass without a new upload. url puts a dot
			// before the type, while the preview path uses slashes: path p, hash m and type jpg
			// give url p/m.jpg and image path p/m/jpg.
			poster = new PosterInfo();
			poster.md5 = acMd5;
			poster.userPath = acPath;
			poster.imgType = acType;
			poster.url = acPath + "/" + acMd5 + "." + acType;
			String filePath = DisplayUtils.getImageUrl(acPath + "/"
					+ acMd5 + "/" + acType);
            aQuery.id(R.id.act_new_image).visible();
            aQuery.id(R.id.act_new_camera_layout).gone();
            final ImageView imageView = aQuery
					.id(R.id.act_new_image).getImageView();
			// CENTER shows the image unscaled in the view, unlike the CENTER_CROP used for
			// templates.
			imageView.setScaleType(ImageView.ScaleType.CENTER);
			Glide.with(this).load(filePath).into(imageView);
		}
	}

	/**
	 * Begin and end times, sent as acDate and acTime. They are set from extras when editing and
	 * parsed with the hour pattern by the pickers and by isTimeRangeInvalid.
	 */
	String beginDate;
	String endDate;

	/**
	 * 活动开始结束时间
	 */
	private void showBeginTimePicker() {
		DisplayUtils.hideSoftInput(this);
		Calendar calendar = Calendar.getInstance();
		String dateTime = aQuery
				.id(R.id.act_new_text_time_begin_end).getText().toString().trim();
		// The dialog starts at the stored begin time only when the label has text and beginDate
		// parses with yyyy-MM-dd HH:00. The unquoted 00 is literal, so the minutes must read :00.
		// Otherwise the dialog starts one day after now.
		if (StringUtils.isNotEmpty(dateTime)) {
			try {
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:00");
				calendar.setTime(formatter.parse(beginDate));
			} catch (ParseException e) {
				// 明天此时
				calendar.add(Calendar.DATE, 1);
			}
		} else {
			// 明天此时
			calendar.add(Calendar.DATE, 1);
		}
		pickerDialog = new DateTimePickerDialog(thisActivity, calendar,
				"请选择开始时间");
		// The listener gets two label ids: the begin/end label and the sign-end label.
		pickerDialog.setListener(new BeginTimeSetListener(this,
				R.id.act_new_text_time_begin_end, R.id.act_new_text_sign_end));
		pickerDialog.show();
	}

	private void showSignEndPicker() {
		DisplayUtils.hideSoftInput(this);
		Calendar calendar = Calendar.getInstance();
		String signEndTime = aQuery
				.id(R.id.act_new_text_sign_end).getText().toString().trim();
		// Uses the same seeding rule as the begin picker, but parses the sign-end label text
		// itself.
		if (StringUtils.isNotEmpty(signEndTime)) {
			try {
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:00");
				calendar.setTime(formatter.parse(signEndTime));
			} catch (ParseException e) {
				// 明天此时
				calendar.add(Calendar.DATE, 1);
			}
		} else {
			// 明天此时
			calendar.add(Calendar.DATE, 1);
		}
		pickerDialog = new DateTimePickerDialog(thisActivity, calendar);
		pickerDialog.setListener(new SignEndSetListener(this,
				R.id.act_new_text_sign_end));
		pickerDialog.show();
	}

	/**
	 * Returns true after showing a toast when begin is after end, or when the sign-up deadline is
	 * after end. Equal times pass, because only compareTo > 0 is rejected.
	 */
	private boolean isTimeRangeInvalid() {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:00");
		try {
			Date beginTimeDate = formatter.parse(beginDate);
			Date endTimeDate = formatter.parse(endDate);
			Date signEndDate = formatter.parse(aQuery
					.id(R.id.act_new_text_sign_end).getText().toString()
					.trim());
			if (beginTimeDate.compareTo(endTimeDate) > 0) {
                MessageUtils.showToast(thisActivity, "结束时间不得早于开始时间");
				return true;
			}
			if (signEndDate.compareTo(endTimeDate) > 0) {
                MessageUtils.showToast(thisActivity, "报名截止时间不得晚于结束时间");
				return true;
			}
		} catch (ParseException e) {
			// If any of the three strings fails to parse, the range is reported as valid and
			// submitting continues.
			return false;
		}
		return false;
	}

	/**
	 * 提交活动信息
	 */
	private void submitActivity() {
		// The checks run in a fixed order and stop at the first failure with a toast: title, time
		// label, sign-end label, address, content, time order, poster present, poster hash
		// present. No dialog or request starts until all of them pass.
		String title = aQuery.id(R.id.act_new_edit_sub).getText()
				.toString().trim();
		if (StringUtils.isEmpty(title)) {
            MessageUtils.showToast(thisActivity, "请输入活动主题");
			return;
		}
		String beginEndTime = aQuery
				.id(R.id.act_new_text_time_begin_end).getText().toString().trim();
		if (StringUtils.isEmpty(beginEndTime)) {
            MessageUtils.showToast(thisActivity, "请输入活动开始时间");
			return;
		}
        String signEndTime = aQuery
                .id(R.id.act_new_text_sign_end).getText().toString().trim();
        if (StringUtils.isEmpty(signEndTime)) {
            MessageUtils.showToast(thisActivity, "请输入报名截止时间");
            return;
        }

		String address = aQuery.id(R.id.act_new_address_select_edit).getText()
				.toString().trim();
		if (StringUtils.isEmpty(address)) {
            MessageUtils.showToast(thisActivity, "请输入活动地址");
			return;
		}
		if (StringUtils.isEmpty(content)) {
            MessageUtils.showToast(thisActivity, "请输入活动详情");
			return;
		}
		if (isTimeRangeInvalid()) {
			return;
		}
		if (poster == null) {
            MessageUtils.showToast(thisActivity, "请上传活动海报");
			return;
		}

		if (StringUtils.isEmpty(poster.md5)) {
            MessageUtils.showToast(thisActivity, "活动海报未上传成功");
			return;
		}
		String url = poster.url;
		String md5 = poster.md5;
		String userPath = poster.userPath;
		String imgType = poster.imgType;

		// The loading dialog appears only after validation, and both response callbacks call
		// DialogUtils.dismissDialog.
		loadingDialog = DialogUtils.showProgressDialog(thisActivity, "正在发布");
		loadingDialog.show();
		String tagStr = "";
		// The last selected tag wins. With none selected, acType is sent as an empty string.
		for (int i = 0; i < tags.size(); i++) {
			if (tags.get(i).isSelected()) {
				tagStr = tags.get(i).getPrefix();
			}
		}
		HashMap<String, String> params = new HashMap<String, String>();
		// An empty actId selects the create action. A non-empty one, set by loadIntentData,
		// selects the edit action and also sends the id.
		if (StringUtils.isEmpty(actId)) {
			params.put("flowActionName", "newmyactivity");
		} else {
			params.put("flowActionName", "edit_my_activity");
			params.put("acId", actId);
		}
		params.put("acType", tagStr);
		params.put("acTitle", title);
		params.put("acAddr", address);
		params.put("acContent", content);
		params.put("acDate", beginDate);
		params.put("acTime", endDate);
		// The poster hash is sent twice, under acMd5 and under md5.
		params.put("acMd5", md5);
		params.put("md5", md5);
		params.put("userPath", userPath);
		params.put("imgType", imgType);
		params.put("url", url);
		params.put("acEnrollEndTime", signEndTime);
		// If no location-choose result has set the coordinates, they are still 0 and go out as
		// "0.0".
		params.put("lat", String.valueOf(latitude));
		params.put("lng", String.valueOf(longitude));
		params.put("acCmuId", Constants.cmuId);
		params.put("acCmuName", Constants.cmuName);
		params.put("acFounderId", AppSession.getInstance().getUserId());
		params.put("dse_sessionId", AppSession.getInstance().getSessionId());
		// 日志中不输出会话ID
		HashMap<String, String> logParams = new HashMap<String, String>(params);
		logParams.remove("dse_sessionId");
		LogUtils.log(logParams);

		String baseUrl = "https://www.bank.example/app/ehomeApp/app_activity.flowc";
		// Submit uses request code 0, and its reply reaches onAsyncRequestResponse or
		// onAsyncRequestErrorResponse.
		doAsyncPostRequest(0, baseUrl, params);
	}

	// 当前地址
	BDLocation currentLocation = null;
	/**
	 * Coordinates sent with the activity. In this class only the location-choose branch of
	 * onActivityResult writes them.
	 */
	private double latitude = 0;
	private double longitude = 0;

	/**
	 * 定位位置
	 */
	private void initLocation() {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locationClient = new LocationClient(getApplicationContext());
		// 设置定位条件
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 是否打开GPS
		option.setAddrType("all");
		option.setCoorType("bd09ll"); // 设置返回值的坐标类型。
		option.setScanSpan(500); // 设置发起定位请求的间隔时间为500ms
		option.disableCache(false); // 不禁用缓存定位
		option.setPriority(2);
		locationClient.setLocOption(option);
		// LocationListenerImpl is given this activity. Updates keep arriving every 500 ms until
		// stopLocation runs in onDestroy.
		locationClient.registerLocationListener(new LocationListenerImpl(this));
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// setContentView must come before bindClickListeners and loadIntentData, which look up
		// views. initLocation must come before start, because it creates locationClient.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_act_new);
		bindClickListeners();
		loadIntentData();
		initTagGrid();
        initLocation();
        locationClient.start();
		// Assigned before any user action can reach uploadImage, which hands it to
		// UploadProgressListener.
		handler = new UploadHandler(this);
		ContentLayoutResizer.attach(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the periodic location requests started in onCreate.
		stopLocation();
	}

	public void stopLocation() {
		// An exception from stop is logged instead of propagating out of onDestroy.
		try {
			if (locationClient != null) {
				locationClient.stop();
			}
		} catch (Exception e) {
            LogUtils.log(e);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// 位置
		if (requestCode == 100) {
			if (resultCode == 100) {

                double latitude = data.getDoubleExtra("lat", 0);
                double longitude = data.getDoubleExtra("lon", 0);
				String address = data.getStringExtra("address");
				// The chosen point replaces the coordinates sent on submit, and its address fills
				// the address field.
				this.latitude = latitude;
				this.longitude = longitude;
                aQuery.id(R.id.act_new_address_select_edit).text(address);
			}
			return;
		} else if (requestCode == 2001) {
			if (resultCode == Activity.RESULT_OK) {
				// The camera image is read from UploadConfig.cameraUri rather than from data. A
				// file URI gives its path directly; any other scheme is resolved through
				// getImagePathFromUri, which returns null for unsupported types.
				if (UploadConfig.cameraUri == null) {
                    MessageUtils.showToast(this, "获取图片失败");
					return;
				}
				startPhotoCrop(new String[] { UploadConfig.cameraUri
						.getScheme().equals("file") ? UploadConfig.cameraUri
						.getPath() : this
						.getImagePathFromUri(UploadConfig.cameraUri) });
				return;
			}
		} else if (requestCode == 2000) {
			if (resultCode == 100) {
				// Album picks go through the same crop step as camera shots before upload.
				if (data == null) {
                    MessageUtils.showToast(this, "获取图片失败");
					return;
				
				}
                // 裁剪所选图片
                startPhotoCrop(data.getStringArrayExtra("photos"));
			}
		} else if (requestCode == 8961) {
			if (resultCode == 100) {
				// The cropped file is previewed with the progress views shown, then uploaded.
				// parseUploadResponse hides the progress on success, and onUploadFailed replaces
				// the tip text on failure.
				final String path = data
						.getStringExtra("path");
                aQuery.id(R.id.act_new_image).visible();
                aQuery.id(R.id.act_new_camera_layout).gone();
                aQuery.id(R.id.act_new_image_progress).visible();
                aQuery.id(R.id.act_new_image_progress_tips).visible();
				final ImageView imageView = aQuery
						.id(R.id.act_new_image).getImageView();
				imageView.setScaleType(ImageView.ScaleType.CENTER);
				Glide.with(this).load(path).into(imageView);
				uploadImage(path);
			}
		} else if (requestCode == 4360) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					String json = data.getStringExtra("json");
					// An empty returned json keeps the previous content.
					if (!StringUtils.isEmpty(json)) {
						content = json;
					}
				}
			}
		}
	}

	/**
	 * 提交请求失败
	 */
	@Override
	protected void onAsyncRequestErrorResponse(final VolleyError error,
			final int requestCode) {
		// Any network error on submit shows one generic message and leaves the form open.
		DialogUtils.dismissDialog();
        MessageUtils.showToast(thisActivity, "好像出了点小问题，请稍后再试");
	}

	/**
	 * 提交活动
	 */
	@Override
	protected void onAsyncRequestResponse(final String response,
			final int requestCode) {
		LogUtils.log(response);
		DialogUtils.dismissDialog();
		try {
			JSONObject respJson = new JSONObject(response);
			// A retcode of "0" means success. Any other value shows the server's errorMsg, or the
			// generic text when that is empty, and keeps the screen open.
			String code = respJson.optString("retcode");
			if ("0".equals(code)) {// 成功
                MessageUtils.showToast(thisActivity, "发布成功");
                // When the FROM_ACT_MANAGE extra is true, result 8978 goes back to the caller;
                // otherwise ActMainActivity is opened. Both paths finish this screen.
                if (getIntent().getBooleanExtra("FROM_ACT_MANAGE", false)) {
                    setResult(8978);
                } else {
					NavigationHelper.openActivity(
                            UserActActivity.this, ActMainActivity.class);
                }
				finish();
			} else {
				String errorMsg = respJson.optString("errorMsg");
				if (StringUtils.isEmpty(errorMsg)) {
					errorMsg = "好像出了点小问题，请稍后再试";
				}
                MessageUtils.showToast(thisActivity, errorMsg);
			}
		} catch (JSONException e) {
            // Malformed JSON is logged and reported with the generic message.
            LogUtils.log(e);
            MessageUtils.showToast(thisActivity, "好像出了点小问题，请稍后再试");
		}
	}

	@Override
	public void onClick(final View v) {
		// upload_album_btn and close_btn are not registered in bindClickListeners but are handled
		// here, and both dismiss the popup first.
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.submit_btn:
		case R.id.act_new_submit:
			submitActivity();
			break;
		case R.id.act_new_image:
		case R.id.act_new_camera:
			posterPopup = new ItemAdapter(thisActivity, this,this);
			posterPopup.show();
			break;
		case R.id.act_new_layout_time_begin_end:
			showBeginTimePicker();
			break;
		case R.id.act_new_layout_sign_end:
			showSignEndPicker();
			break;
		case R.id.act_new_address_select:
			Intent it = new Intent(this,
					LocationChooseActivity.class);
			// The chooser is seeded with the last fix only when currentLocation is set. Its reply
			// arrives under request code 100.
			if (currentLocation != null) {
				it.putExtra("lat", currentLocation.getLatitude());
				it.putExtra("lon", currentLocation.getLongitude());
			}
			startActivityForResult(it,
					100);
			break;
		case R.id.act_new_content_layout:
			Intent intent = new Intent(this,
					ActRichTextEditorActivity.class);
			// The editor receives the current content and returns the edited content under request
			// code 4360.
			intent.putExtra("json", content);
			startActivityForResult(intent,
					4360);
			break;
		case R.id.upload_album_btn:
			if (posterPopup != null) {
				posterPopup.dismiss();
				posterPopup = null;
			}
			showCameraAlbum();
			break;
		case R.id.close_btn:
			if (posterPopup != null) {
				posterPopup.dismiss();
				posterPopup = null;
			}
			break;
		}
	}

	private void showCameraAlbum() {
		// Builds the same upload URL as uploadImage and passes it to UploadConfig with max "1" and
		// fileSize "0.15". Every config value is a string.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("respType", "json");
		params.put("flowActionName", "upload");
		params.put("dse_sessionId", AppSession.getInstance().getSessionId());
		String baseUrl = "https://www.bank.example/app/ehomeApp/fileUpload/images.flowc";
		String urlString = DisplayUtils.appendParams(baseUrl, params);
		HashMap<String, String> config = new HashMap<String, String>();
		config.put("max", 1 + "");
		config.put("fileSize", 0.15 + "");
		config.put("uploadUrl", urlString);
		UploadConfig uc = new UploadConfig(thisActivity,
				config);
		uc.start();
	}

	public void parseUploadResponse(final String response) {
		// 解析图片上传结果
		try {
			JSONObject json = new JSONObject(response);
			// Success needs retcode "200" and all of imgType, userPath, md5 and url. A missing key
			// makes getString throw, which the catch treats like a bad code, so every failure path
			// ends in onUploadFailed.
			String retCode = json.getString("retcode");
			if (retCode != null && "200".equals(retCode)) {
				String imgType = json.getString("imgType");
				String userPath = json.getString("userPath");
				String md5 = json.getString("md5");
				String url = json.getString("url");
				if (imgType != null && userPath != null && md5 != null) {
					// A fresh object replaces any earlier poster, so only the latest successful
					// upload is submitted.
					poster = new PosterInfo();
					poster.url = url;
					poster.md5 = md5;
					poster.imgType = imgType;
					poster.userPath = userPath;
                    aQuery.id(R.id.act_new_image_progress).gone();
                    aQuery.id(R.id.act_new_image_progress_tips).gone();
				} else {
					onUploadFailed();
				}
			} else {
				onUploadFailed();
			}
		} catch (final Exception e) {
			onUploadFailed();
		}
	}

	public String getImagePathFromUri(final Uri uri) {
		// Only the first row's DATA column is read. The path is returned only if it ends, ignoring
		// case, in .png, .jpg, .jpeg or .bmp; a null cursor or any other path gives null.
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, filePathColumn, null,
				null, null);
		String imagePath = null;
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(filePathColumn[0]);
			cursor.moveToFirst();
			imagePath = cursor.getString(column_index);
			cursor.close();
		}
		if (imagePath != null
				&& (imagePath.toLowerCase().endsWith(".png")
						|| imagePath.toLowerCase().endsWith(".jpg")
						|| imagePath.toLowerCase().endsWith(".jpeg") || imagePath
						.toLowerCase().endsWith(".bmp"))) {
			return imagePath;
		}
		return null;
	}

	public void onUploadFailed() {
		// The poster object is kept but cleared. submitActivity then rejects it if its md5 is
		// empty.
		if (poster != null) {
			poster.clear();
		}
        aQuery.id(R.id.act_new_image_progress_tips).text("上传失败");
	}

	@Override
	public void onPosterTemplateSelected(View view, int index) {
		if(posterPopup != null){
			posterPopup.dismiss();
			posterPopup = null;
		}
		// Index i picks the i-th bundled template, in the same order as the tag grid. An index
		// outside 0 to 5 throws, and the catch below logs it.
		String[] posterPaths = {"act/act_welfare.jpg", "act/act_meeting.jpg", "act/act_salon.jpg", "act/act_outdoor.jpg", "act/act_party.jpg", "act/act_others.jpg"};
		try {
			// The asset is copied to a cache file so uploadImage can open it by path. A null
			// return makes getAbsolutePath throw, which the catch logs.
			File tempFile = copyAssetToCache(posterPaths[index]);
			String imagePath = tempFile.getAbsolutePath();
			// 上传图片
            aQuery.id(R.id.act_new_image).visible();
            aQuery.id(R.id.act_new_camera_layout).gone();
            aQuery.id(R.id.act_new_image_progress).visible();
            aQuery.id(R.id.act_new_image_progress_tips).visible();
			final ImageView imageView = aQuery
					.id(R.id.act_new_image).getImageView();
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Glide.with(this).load(imagePath).into(imageView);
			uploadImage(imagePath);
			// deleteOnExit removes the copy only when the process exits, so the file stays while
			// the upload reads it.
			tempFile.deleteOnExit();
		} catch (Exception e) {
            LogUtils.log(e);
		}
	}
	
	
	protected File copyAssetToCache(String assetName) throws IOException {
		File cacheDir;
		// The internal cache is used only when external storage is both unmounted and removable.
		// Otherwise the external cache is used; if it is null, the method returns null.
		if (!"mounted".equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
			cacheDir = getCacheDir();
		} else {
			cacheDir = getExternalCacheDir();
		}

		if (cacheDir != null) {
			// A random UUID without dashes, 32 hex characters, names the copy, so repeated picks
			// of one template do not overwrite each other.
			String key = UUID.randomUUID().toString().replaceAll("-", "");
			InputStream inputStream = getAssets()
					.open(new File(assetName).getPath());
			File file = new File(cacheDir, key + ".jpg");
			file.getParentFile().mkdirs();
			OutputStream outputStream = null;
			try {
				outputStream = new FileOutputStream(file);
				byte buffer[] = new byte[1024];
				int length = 0;
				while ((length = inputStream.read(buffer)) != -1) {
					// A zero-length read falls back to a single-byte read so the loop keeps
					// moving. A negative single-byte result ends the copy.
					if (length == 0) {
						int b;
						if ((b = inputStream.read()) < 0) {
							break;
						}
						outputStream.write(b);
						continue;
					}
					outputStream.write(buffer, 0, length);
				}
			} finally {
				// Both streams are closed even when a write throws, and the exception still
				// reaches the caller.
				inputStream.close();
				if (outputStream != null) {
					outputStream.close();
				}
			}
			return file;
		}
		return null;
	}
}
