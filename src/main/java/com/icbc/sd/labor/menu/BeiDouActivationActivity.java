/*
 * Lets the user activate a BeiDou card by filling a form, uploading an avatar and scanning or
 * typing the card number. Child screens return through onActivityResult under codes 20736, 20737
 * and 20739. The photo chain runs picker, then crop, then upload, and a successful upload stores
 * avatarUrl. Activation is a chain of server calls keyed by request code: submitActivation sends
 * code 2, handleTokenResponse stores token and calls the returned api as code 3, and
 * handleBdsResponse calls activate as code 0. Upload progress reaches the screen through EventBus,
 * so it shows only while this activity is registered, between onCreate and onDestroy.
 */
package com.icbc.sd.labor.menu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.AppManager;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.event.UploadEvent;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.listener.ButtonTouchListener;
import com.icbc.sd.labor.net.FileUploadRequest;
import com.icbc.sd.labor.photos.PhotoCropActivity;
import com.icbc.sd.labor.photos.PhotoSelectActivity;
import com.icbc.sd.labor.qrcode.QRCodeScanActivity;
import com.icbc.sd.labor.utils.BankCardValidator;
import com.icbc.sd.labor.utils.DialogUtils;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.IdCardValidator;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.MessageUtils;
import com.icbc.sd.labor.utils.NavigationHelper;
import com.icbc.sd.labor.utils.RequestQueueManager;
import com.icbc.sd.labor.utils.StringUtils;
import com.icbc.sd.labor.utils.ContentLayoutResizer;
import com.kyleduo.switchbutton.SwitchButton;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BeiDouActivationActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Set only by a successful handleUploadResponse. submitActivation refuses to continue while it
	 * is blank, and activate sends it as custHeadIcon.
	 */
	private String avatarUrl;
	/**
	 * Written from the code 2 reply and read by activate, which runs only after the code 3 reply
	 * of the same chain. It is empty if the reply has no "token".
	 */
	private String token;

	/**
	 * Only the QR branch checks resultCode. If a cancelled child returns null data, uploadPhoto
	 * and cropSelectedPhoto throw, and onActivityResult logs the exception. Code 20738 crops
	 * camera.jpg from external storage.
	 */
	private void dispatchActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case 20737:
			uploadPhoto(data);
			break;
		case 20738:
			Uri photoUri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory(), "camera.jpg"));
			NavigationHelper.cropImage(thisActivity, photoUri);
			break;
		case 20736:
			cropSelectedPhoto(data);
			break;
		case 20739:
			handleQrResult(resultCode, data);
			break;
		}
	}

	/**
	 * Only an OK result with data fills the card field. Both submitActivation and activate read
	 * that field back.
	 */
	private void handleQrResult(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (data != null) {
				String qrCode = data.getStringExtra("QR_SCAN_RESULT");
				aQuery.id(R.id.beidou_input_info_qr_icon).gone();
				aQuery.id(R.id.beidou_input_info_nav_card_no).visible()
						.text(qrCode);
			}
		}
	}

	/**
	 * Shows the local image at once, then queues the upload. The session id and flow name travel
	 * in the query string built by appendParams; the body params map is empty.
	 */
	private void uploadPhoto(Intent data) {
		String path = data.getStringExtra("path");
		// 上传文件
		File file = new File(path);
		aQuery.id(R.id.info_icon).image(path);
		// Both events reach onEventMainThread, which writes event.progress followed by "%" into
		// the progress label.
		EventBus.getDefault().post(new UploadEvent(path));
		aQuery.id(R.id.info_icon_progress).visible();
		EventBus.getDefault().post(new UploadEvent(2));
		HashMap<String, String> encodeParams = new HashMap<String, String>();
		encodeParams.put("respType", "json");
		encodeParams.put("flowActionName", "upload_icon");
		encodeParams.put("dse_sessionId", AppSession.getInstance().getSessionId());
		String url = DisplayUtils.appendParams(
				"https://mobile.service.example/portal/ehomeApp/fileUpload/app_user.flowc",
				encodeParams);
		HashMap<String, String> params = new HashMap<String, String>();
		FileUploadRequest fileUploadRequest = new FileUploadRequest(url,
				new UploadSuccessListener(this), new SingleUploadErrorListener(this),
				new UploadProgressListener(), file.getName(), file, params);
		fileUploadRequest.setCacheable(false);
		RequestQueueManager.getInstance().add(fileUploadRequest);
	}

	/**
	 * Continues only when exactly one photo came back. The crop screen's result returns under
	 * 20737 to uploadPhoto. Zero or several photos give a toast.
	 */
	private void cropSelectedPhoto(Intent data) {
		String[] photos = data.getStringArrayExtra("photos");
		if (photos != null && photos.length == 1) {
			Intent intent = new Intent(this, PhotoCropActivity.class);
			intent.putExtra("icon", true);
			intent.putExtra("photos", photos);
			startActivityForResult(intent, 20737);
		} else {
			MessageUtils.showToast(thisActivity, "选择图片出错");
		}
	}

	/**
	 * Ends the chain, so the dialog is dismissed first in every case. A missing retCode reads as
	 * empty and counts as failure. On success, open BeidouMainActivity instances are finished, and
	 * ActivationFinishRunnable runs 500 ms later on the button's view.
	 */
	private void handleActivationResponse(String response) {
		DialogUtils.dismissDialog();
		try {
			JSONObject jsonRoot = new JSONObject(response);
			String retCode = jsonRoot.optString("retCode");
			if (!"0".equals(retCode)) {
				String message = StringUtils.getErrorMessage(jsonRoot, "激活失败");
				MessageUtils.showToast(thisActivity, message);
			} else {
				AppManager.getInstance().finishActivityClass(BeidouMainActivity.class);

				findViewById(R.id.beidou_activation_btn).postDelayed(
						new ActivationFinishRunnable(
								this), 500);
			}
		} catch (Exception e) {
			LogUtils.log(e);
		}
	}

	/**
	 * The tip is optional: a non-zero retCode, a blank prodDesc or bad JSON leave both tip views
	 * as they were.
	 */
	private void handleWarmTipResponse(String response) {
		try {
			JSONObject jsonRoot = new JSONObject(response);
			String retCode = jsonRoot.optString("retCode");
			if ("0".equals(retCode)) {
				String tip = jsonRoot.optString("prodDesc");
				if (!StringUtils.isBlank(tip)) {
					aQuery.id(R.id.beidou_activation_warm_tip_header)
							.visible();
					aQuery.id(R.id.beidou_activation_warm_tip)
							.text(tip)
							.visible();
				}
			}
		} catch (JSONException e) {
			LogUtils.log(e);
		}
	}

	/**
	 * A blank api ends the chain with a toast and closes the dialog. A verb other than POST or GET
	 * sends nothing and leaves the dialog showing.
	 */
	private void handleTokenResponse(String response) {
		try {
			JSONObject jsonRoot = new JSONObject(response);
			token = jsonRoot.optString("token");
			String verb = jsonRoot.optString("httpVerb");
			String api = jsonRoot.optString("shinguangApi");
			String param = jsonRoot.optString("shinguangParam");
			if (StringUtils.isBlank(api)) {
				String message = StringUtils.getErrorMessage(jsonRoot, "激活失败");
				MessageUtils.showToast(thisActivity, message);
				DialogUtils.dismissDialog();
			} else {
				if ("POST".equals(verb)) {
					// Both verbs put param in the query: api "h/x" with param "a=1" gives
					// "h/x?a=1". POST sends an empty body.
					doAsyncPostRequest(3,
							api + "?" + param,
							new HashMap<String, String>());
				} else if ("GET".equals(verb)) {
					doAsyncRequest(api + "?" + param,
							3);
				}
			}
		} catch (JSONException e) {
			LogUtils.log(e);
			MessageUtils.showToast(thisActivity, "激活失败");
			DialogUtils.dismissDialog();
		}
	}

	private void bindListeners() {
		ButtonTouchListener touchListener = new ButtonTouchListener();
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.info_qr_layout).setOnClickListener(this);
		findViewById(R.id.info_icon_layout).setOnClickListener(this);
		findViewById(R.id.beidou_activation_btn).setOnClickListener(this);
		findViewById(R.id.beidou_activation_btn).setOnTouchListener(
				touchListener);
	}

	/**
	 * The reply is URL-decoded as UTF-8 before parsing. The state comes from bdsRes, or from
	 * errorRes when bdsRes is absent. Only "10" and "17" go on to activate and keep the dialog up;
	 * any other state shows msg and closes it.
	 */
	private void handleBdsResponse(String response) {
		try {
			response = URLDecoder.decode(response, "utf-8");
			LogUtils.log(response);
			JSONObject jsonRoot = new JSONObject(response);
			JSONObject bdsRes = jsonRoot.optJSONObject("bdsRes");
			if (bdsRes == null) {
				bdsRes = jsonRoot.optJSONObject("errorRes");
				if (bdsRes == null) {
					MessageUtils.showToast(thisActivity, "激活出错");
					DialogUtils.dismissDialog();
					return;
				}
			}
			String status = bdsRes.optString("state");
			if ("10".equals(status) || "17".equals(status)) {
				activate();
			} else {
				String message = bdsRes.optString("msg");
				MessageUtils.showToast(thisActivity, message);
				DialogUtils.dismissDialog();
			}
		} catch (Exception e) {
			LogUtils.log(e);
			MessageUtils.showToast(thisActivity, "激活出错");
			DialogUtils.dismissDialog();
		}
	}

	/**
	 * Runs once from onCreate as code 1, with no dialog. That is why the error handler skips the
	 * dismiss for this code.
	 */
	private void requestWarmTip() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("prodNo", "pd00000001");
		params.put("flowActionName", "proc_warm");
		params.put("dse_sessionId", AppSession.getInstance().getSessionId());
		doAsyncPostRequest(1, "https://mobile.service.example/portal/ehomeApp/twocode.flowc", params);
	}

	/**
	 * 提交激活
	 */
	private void submitActivation() {
		String custNickName = ((EditText) findViewById(R.id.info_name))
				.getText().toString();
		String custIdNo = ((EditText) findViewById(R.id.info_id)).getText()
				.toString();
		String icbcCardNo = ((EditText) findViewById(R.id.beidou_input_info_icbc_card))
				.getText().toString();
		// Checks stop at the first failure with its own toast. Only the BeiDou card number is
		// trimmed; the other fields are sent as typed.
		if (StringUtils.isBlank(avatarUrl)) {
			MessageUtils.showToast(thisActivity, "请选择头像");
		} else if (StringUtils.isBlank(custNickName)) {
			MessageUtils.showToast(thisActivity, "请输入宝贝昵称");
		} else if (StringUtils.isBlank(custIdNo)) {
			MessageUtils.showToast(thisActivity, "身份证号不能为空");
		} else if (!new IdCardValidator().validate(custIdNo)) {
			MessageUtils.showToast(thisActivity, "身份证号校验出错");
		} else if (StringUtils.isBlank(icbcCardNo)) {
			MessageUtils.showToast(thisActivity, "银行卡号不能为空");
		} else if (!new BankCardValidator(icbcCardNo).isValid()) {
			MessageUtils.showToast(thisActivity, "银行卡号校验出错");
		} else {
			String beidouCardNo = aQuery.id(
					R.id.beidou_input_info_nav_card_no).getText().toString().trim();
			if (StringUtils.isBlank(beidouCardNo)) {
				MessageUtils.showToast(thisActivity, "北斗卡号不能为空");
			} else {
				SwitchButton toggleButton = (SwitchButton) findViewById(R.id.beidou_activation_allow_show_bank_detail_toggle);
				// A checked toggle sends "0" and an unchecked one "1"; activate derives the same
				// value.
				String status = toggleButton.isChecked() ? "0" : "1";

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("custIdNo", custIdNo);
				params.put("status", status);
				params.put("icbcCardNo", icbcCardNo);
				params.put("custNickName", custNickName);
				params.put("custHeadIcon", avatarUrl);
				params.put("beidouCardNo", beidouCardNo);
				params.put("applyProNo", "pd00000001");
				params.put("flowActionName", "bds_active_card");
				params.put("dse_sessionId", AppSession.getInstance().getSessionId());

				doAsyncPostRequest(
						2,
						"https://mobile.service.example/portal/ehomeApp/beidou.flowc", params);

				// The dialog stays up across codes 2, 3 and 0. It is dismissed by the token, BDS
				// or activation handlers, or by a failed request.
				DialogUtils.showProgressDialog(this, "请稍候").show();
			}
		}
	}

	/**
	 * Re-reads the form rather than reusing submitActivation's values, and repeats none of its
	 * checks. It adds token and uses a different flow name and endpoint.
	 */
	private void activate() {
		String custNickName = ((EditText) findViewById(R.id.info_name))
				.getText().toString();
		String custIdNo = ((EditText) findViewById(R.id.info_id)).getText()
				.toString();
		String icbcCardNo = ((EditText) findViewById(R.id.beidou_input_info_icbc_card))
				.getText().toString();
		SwitchButton toggleButton = (SwitchButton) findViewById(R.id.beidou_activation_allow_show_bank_detail_toggle);
		String status = toggleButton.isChecked() ? "0" : "1";

		String beidouCardNo = aQuery.id(
				R.id.beidou_input_info_nav_card_no).getText().toString().trim();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("custIdNo", custIdNo);
		params.put("token", token);
		params.put("status", status);
		params.put("icbcCardNo", icbcCardNo);
		params.put("custNickName", custNickName);
		params.put("custHeadIcon", avatarUrl);
		params.put("beidouCardNo", beidouCardNo);
		params.put("applyProNo", "pd00000001");
		params.put("flowActionName", "activate");
		params.put("dse_sessionId", AppSession.getInstance().getSessionId());

		doAsyncPostRequest(0,
				"https://mobile.service.example/portal/ehomeApp/subscribe.flowc", params);
	}

	public void showUploadFailed() {
		aQuery.id(R.id.info_icon_progress).text(
				"失败\n重选");
	}

	/**
	 * getString throws on a missing key, and the catch turns that into the same failure label. On
	 * success, userPath "u", md5 "m" and imgType "jpg" give avatarUrl "u/m/jpg". A failure keeps
	 * the earlier avatarUrl.
	 */
	public void handleUploadResponse(String data) {
		try {
			// {retcode:String,imgType:String,userPath:String, md5:String}
			// retcode为0时是正常
			JSONObject object = new JSONObject(data);
			String retcode = object.getString("retcode");
			if (retcode == null || !"0".equals(retcode)) {
				showUploadFailed();
			} else {
				String imgType = object.getString("imgType");
				String userPath = object.getString("userPath");
				String md5 = object.getString("md5");
				if (imgType != null && userPath != null && md5 != null) {
					this.avatarUrl = userPath + "/" + md5 + "/"
							+ imgType;
					hideUploadProgress();
				} else {
					showUploadFailed();
				}
			}
		} catch (Exception e) {
			showUploadFailed();
		}
	}

	public void hideUploadProgress() {
		aQuery.id(R.id.info_icon_progress).gone();
	}

	/**
	 * Opens the picker with a one-photo limit only when storage is mounted; isSdCardMounted has
	 * already shown the toast otherwise.
	 */
	public void openPhotoPicker() {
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

	/**
	 * Compares the external storage state with MEDIA_MOUNTED and shows the toast itself on false.
	 */
	public boolean isSdCardMounted() {
		boolean isMounted;
		if (!android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			MessageUtils
					.showToast(thisActivity,
							"没有找到SD卡,若正在使用USB连接手机,请先关闭USB连接模式");
			isMounted = false;
		} else {
			isMounted = true;
		}
		return isMounted;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Any exception from a branch is logged instead of crashing the screen.
			dispatchActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			LogUtils.log(e);
		}
	}

	@Override
	protected void onAsyncRequestErrorResponse(VolleyError error,
			int requestCode) {
		// Every request code shares this one toast. Codes 2, 3 and 0 run behind the loading dialog,
		// which goes with the failure; code 1 shows none.
		LogUtils.log(error);
		if (requestCode != 1) {
			DialogUtils.dismissDialog();
		}
		MessageUtils.showToast(thisActivity, "网路连接出错");
	}

	@Override
	protected void onAsyncRequestResponse(String response, int requestCode) {
		LogUtils.log(response);
		// Codes arrive in chain order 2, 3, 0; code 1 is the independent warm tip. Unknown codes
		// are ignored.
		if (requestCode == 0) {
			handleActivationResponse(response);
		} else if (requestCode == 1) {
			handleWarmTipResponse(response);
		} else if (requestCode == 2) {
			handleTokenResponse(response);
		} else if (requestCode == 3) {
			handleBdsResponse(response);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.info_icon_layout:
			openPhotoPicker();
			break;
		case R.id.info_qr_layout:
			Intent intent = new Intent(this, QRCodeScanActivity.class);
			// The needResult extra asks the scanner for a result, which comes back under 20739 to
			// handleQrResult.
			intent.putExtra("needResult", true);
			startActivityForResult(intent, 20739);
			break;
		case R.id.beidou_activation_btn:
			submitActivation();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beidou_activation);
		ContentLayoutResizer.attach(this);
		bindListeners();
		// onEventMainThread shows the avatar upload progress only while registered.
		EventBus.getDefault().register(this);
		requestWarmTip();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the register in onCreate. After this, no progress events reach the destroyed
		// views.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * EventBus calls this on the main thread for every UploadEvent posted while the activity is
	 * registered, including the two that uploadPhoto posts.
	 */
	public void onEventMainThread(UploadEvent event) {
		aQuery.id(R.id.info_icon_progress).text(
				event.progress + "%");
	}
}
