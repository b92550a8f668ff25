/*
 * Registers a user with two requests. sendCaptcha posts the phone number with request code 1. A
 * "0" retcode in the reply stores the returned token and seqno and starts a one-second Timer,
 * whose RegistCountdownTask posts CountdownTickEvents back to onEventMainThread to count the
 * resend button down. submitRegistration checks the phone, SMS code, password and card number in
 * turn, encrypts the card number with a fixed public key, and posts everything, including the
 * captcha token, with request code 2. A successful code-2 reply saves the user info, session,
 * tokens and the plain mobile number as login name, then opens UserInfomationSettingActivity.
 */
package com.icbc.sd.labor.login;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.AppContext;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.codec.CodecUtils;
import com.icbc.sd.labor.crypto.CryptoUtil;
import com.icbc.sd.labor.event.CountdownTickEvent;
import com.icbc.sd.labor.event.UserInfoChangedEvent;
import com.icbc.sd.labor.listener.ButtonTouchListener;
import com.icbc.sd.labor.services.AccountService;
import com.icbc.sd.labor.settings.UserInfomationSettingActivity;
import com.icbc.sd.labor.utils.BankCardValidator;
import com.icbc.sd.labor.utils.DialogUtils;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.MessageUtils;
import com.icbc.sd.labor.utils.StringUtils;
import com.icbc.sd.labor.web.ICBCSDWebActivity;

import de.greenrobot.event.EventBus;

import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONObject;

/**
 * countdownSeconds is package-private so RegistCountdownTask can reset it to 60. countdownTimer is
 * non-null only while a countdown runs. captchaToken stays empty until a captcha request succeeds,
 * and registration sends whatever it holds.
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {
	// 验证码倒计时
	int countdownSeconds = 60;
	// 验证码倒计时循环
	private Timer countdownTimer = null;
	// 重新获取验证码显示文本格式
	private String resendLabelFormat = "重新获取(%d)";
	// 短信验证码返回token
	private String captchaToken = "";
	// 流水号
	private String seqNo = "";

	/**
	 * 初始化界面
	 */
	private void initViews() {
		// Touch feedback is added to five buttons, while the password toggle gets only the click
		// handler.
		ButtonTouchListener buttonListener = new ButtonTouchListener();
        findViewById(R.id.regist_btn).setOnTouchListener(buttonListener);
        findViewById(R.id.regist_back_btn).setOnTouchListener(buttonListener);
        findViewById(R.id.regist_veri_code).setOnTouchListener(buttonListener);
        findViewById(R.id.regist_btn_agreement).setOnTouchListener(buttonListener);
        findViewById(R.id.regist_jump_to_login).setOnTouchListener(buttonListener);
        
		aQuery.id(R.id.regist_btn).clicked(this);
		aQuery.id(R.id.regist_back_btn).clicked(this);
		aQuery.id(R.id.regist_veri_code).clicked(this);
		aQuery.id(R.id.pass_show_or_hide).clicked(this);
		aQuery.id(R.id.regist_jump_to_login).clicked(this);
		aQuery.id(R.id.regist_btn_agreement).clicked(this);
	}
	
	/**
	 * 发送注册短信验证码
	 * 
	 */
	private void sendCaptcha(View v) {
		String mobile = aQuery.id(R.id.regist_phone_input).getText().toString().trim();
		// Only the length is checked. Any 11-character entry is sent, and anything else shows the
		// prompt.
		if (mobile.length() != 11) {
			MessageUtils.showToast(thisActivity, "请输入手机号");
		} else {
			// 获取验证码按钮不可用
			TextView sendCaptcha = (TextView) v;
			// The button stays disabled until a failed reply, a network error or the end of the
			// countdown re-enables it, so no second request can start while one is pending.
			sendCaptcha.setEnabled(false);
			sendCaptcha.setText("发送短信中");
			// 发送验证码请求
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userId", mobile);
			params.put("busiKind", "4");
			params.put("respType", "json");
			params.put("action", "app_user.flowc");
			params.put("flowActionName", "reg_get_captcha");
			// Request code 1 routes the reply to the captcha branch of both onAsyncRequestResponse
			// and onAsyncRequestErrorResponse.
			this.doAsyncPostRequest(
					1,
					"https://www.bank.example/bank/ehomeApp/servlet/com.icbc.cte.cs.servlet.WithoutSessionReqServlet",
					params);
		}
	}

	/**
	 * 用户注册
	 * 
	 */
	private void submitRegistration() {
		// 校验手机号
		String mobile = aQuery.id(R.id.regist_phone_input).getText().toString().trim();
		// The checks run in order and stop at the first failure with a toast. Nothing is sent
		// until every check passes.
		if (mobile.length() != 11) {
			MessageUtils.showToast(thisActivity, "请输入手机号");
		// 校验验证码
		} else {
			String captchar = aQuery.id(R.id.regist_veri_code_input).getText().toString().trim();
			if (StringUtils.isBlank(captchar)) {
				MessageUtils.showToast(thisActivity, "请输入短信验证码");
			// 校验密码
			} else {
				// The length is measured on the trimmed text, so leading or trailing spaces do not
				// count toward the minimum of eight.
				String passwd = aQuery.id(R.id.regist_pass_input).getText().toString().trim();
				if (StringUtils.isBlank(passwd)) {
					MessageUtils.showToast(thisActivity, "请输入密码");
				} else if (passwd.length() < 8) {
					MessageUtils.showToast(thisActivity, "密码不少于8位");
				} else if (!StringUtils.isAlphanumeric(passwd)) {
					MessageUtils.showToast(thisActivity, "密码必须包含字母和数字");
				// 校验工会卡号
				} else {
					String bankno = aQuery.id(R.id.regist_card_no_input).getText().toString().trim();
					if (StringUtils.isBlank(bankno)) {
						MessageUtils.showToast(thisActivity, "请输入工会卡号");
					} else {
						try {
							// A card number that BankCardValidator rejects, or that makes it
							// throw, ends registration here, each case with its own message.
							BankCardValidator bv = new BankCardValidator(bankno);
							if (!bv.isValid()) {
								MessageUtils.showToast(thisActivity,"工行卡号校验出错");
								return;
							}
						} catch (Exception e) {
							LogUtils.log(e);
							MessageUtils.alert(thisActivity, "工会卡校验出错");
							return;
						}
						try {
							// 用公钥加密工会卡号
							byte[] pubKey = CodecUtils
									.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCf5A95OrpJD/Mx6xpfaMaX0h/Z+sZ7RiXCjUtAh019938ZG/DNj92QrfL+4iJb2ZElf1i5EOF9VpHYOwDv/UGCvoQ/vjLOiQv7m3zFXy1YKrltYEKxFZmtAaAZBtzIVwZW6XUEetXVSW4OUI2cYVLuUltK2IV6ovfmhyjnf7q8YQIDAQAB");
							// The cipher bytes are encoded with CodecUtils and replace bankno,
							// which is what goes into bankCardNo.
							PublicKey pub = CryptoUtil.getPublicKey(pubKey);
							byte[] enCode = CryptoUtil.encrypt(bankno.getBytes(), pub);
							bankno = CodecUtils.encode(enCode);
						} catch (NoSuchAlgorithmException e) {
							LogUtils.log(e);
							MessageUtils.alert(thisActivity,"工会卡加密出错");
						} catch (InvalidKeySpecException e) {
							LogUtils.log(e);
							MessageUtils.alert(thisActivity,"工会卡加密出错");
						}
						// 发起注册请求
						DialogUtils.showLoadingDialog(thisActivity).show();
						// The loading dialog is dismissed in both the response handler and the
						// error handler for request code 2.
						WifiManager wm = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
						TelephonyManager tm = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);  
						// A null MAC address or device id is sent as an empty string, and the same
						// holds for the channel and push ids below.
						String macAddress = wm.getConnectionInfo().getMacAddress();
						String devId = tm.getDeviceId();
						HashMap<String, String> params = new HashMap<String, String>();
						// Holds the token from the last successful captcha reply, or stays empty
						// if none has arrived.
						params.put("token", captchaToken);
						params.put("passwd", passwd);
						params.put("userId", mobile);
						params.put("captcha", captchar);
						params.put("regDev", "1");
						params.put("regType", "1");
						params.put("bankCardNo", bankno);
						params.put("ua", "labor_android");
						params.put("mac", macAddress==null?"":macAddress);
						params.put("flowActionName", "labor_regist");
						params.put("devid", devId==null?"":devId);
						params.put("vercode", "100000");
						String chanId = AppContext.getInstance().getChannelId();
						chanId = chanId == null ? "" : chanId;
						String pushId = AppContext.getInstance().getPushId();
						pushId = pushId == null ? "" : pushId;
						params.put("chanID", chanId);
						params.put("pushID", pushId);
						
						// 日志中不输出密码
						HashMap<String, String> loggedParams = new HashMap<String, String>(params);
						loggedParams.remove("passwd");
						LogUtils.log(loggedParams);
						// Request code 2 selects the registration branch in both response
						// handlers.
						this.doAsyncPostRequest(2,
								"https://www.bank.example/bank/ehomeApp/labor_regist.flowc",
								params);
					}
				}
			}
		}
	}

	@Override
	protected void onAsyncRequestResponse(String responseBody,int requestCode) {
		LogUtils.log(responseBody);
		// Only codes 1 and 2 are handled. Both replies are read with the lowercase key retcode,
		// unlike the login reply's retCode.
		if (requestCode == 1) {
			try {
				JSONObject response = new JSONObject(responseBody);
				String retCode = response.optString("retcode");
				if ("0".equals(retCode)) {
					captchaToken = response.optString("token");
					seqNo = response.optString("seqno");
					// The new Timer fires at once and then every second. Building
					// RegistCountdownTask first resets countdownSeconds to 60. For example, the
					// first tick lowers 60 to 59, and the button then reads the resend label with
					// 59.
					countdownTimer = new Timer();
					countdownTimer.scheduleAtFixedRate(new RegistCountdownTask(this), 0, 1000);
				} else {
					String errorMessage = response.optString("errorMsg");
					if (StringUtils.isNotBlank(errorMessage)) {
						MessageUtils.showToast(thisActivity, errorMessage);
					} else {
						MessageUtils.showToast(thisActivity, "出了点小问题");
					}
					// On failure the button gets the retry text and is re-enabled, so the user can
					// ask again.
					aQuery.id(R.id.regist_veri_code).text("重新获取").enabled(true);
				}
			} catch (Exception e) {
				LogUtils.log(e);
				// A reply that cannot be parsed also restores the button.
				aQuery.id(R.id.regist_veri_code).text("重新获取").enabled(true);
			}
		} else if (requestCode == 2) {
			// 关闭等待对话框
			DialogUtils.dismissDialog();
			// The dialog is closed before parsing, so it goes away even when the body is not valid
			// JSON.
			try {
				JSONObject response = new JSONObject(responseBody);
				String retCode = response.optString("retcode");
				if ("0".equals(retCode)) {
					// A fresh AccountService saves the user info, session and tokens in the same
					// way as the login success path.
					AccountService as = new AccountService();
					as.saveUserInfo(response);
					AppSession.getInstance().update(response);
					String accessToken = response.optString("accessToken");
					String accessTokenExp = response.optString("accessTokenExp");
					String refreshToken = response.optString("refreshToken");
					String refreshTokenExp = response.optString("refreshTokenExp");
					as.saveTokens(thisActivity, accessToken, accessTokenExp, refreshToken, refreshTokenExp);
					EventBus.getDefault().post(new UserInfoChangedEvent());
					// 注册成功，将手机号保存到用户配置
					String mobile = aQuery.id(R.id.regist_phone_input).getText().toString().trim();  
					// The plain mobile number becomes the stored login name.
					as.saveLoginName(thisActivity, mobile);
					Intent intent = new Intent(thisActivity, UserInfomationSettingActivity.class);
					// complete=true is passed to the settings screen, and this screen finishes.
					intent.putExtra("complete", true);
					startActivity(intent);
					finish();
				} else {
					String errorMessage = response.optString("errorMsg");
					if (StringUtils.isNotBlank(errorMessage)) {
						MessageUtils.showToast(thisActivity, errorMessage);
					} else {
						MessageUtils.showToast(thisActivity, "出了点小问题");
					}
				}
			} catch (Exception e) {
				LogUtils.log(e);
			}
		}
	}

	@Override
	protected void onAsyncRequestErrorResponse(VolleyError error, int requestCode) {
		// 网络出错：关闭注册等待对话框，或恢复获取验证码按钮
		if (requestCode == 2) {
			DialogUtils.dismissDialog();
		} else {
			aQuery.id(R.id.regist_veri_code).text("重新获取").enabled(true);
		}
		MessageUtils.showToast(thisActivity, "出了点小问题");
	}

	/**
	 * 界面控件点击事件处理
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 提交注册
		case R.id.regist_btn:
			this.submitRegistration();
			break;
		// 密码可见按钮
		case R.id.pass_show_or_hide:
			EditText passInput = (EditText) findViewById(R.id.regist_pass_input);
			// Uses the same selected-state toggle as the login screen, applied to the registration
			// password field.
			if (v.isSelected()) {
				v.setSelected(false);
				// 密码不可见
				passInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
				passInput.setSelection(passInput.length());
			} else {
				v.setSelected(true);
				// 密码可见
				passInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				passInput.setSelection(passInput.length());
			}
			break;
		// Both the back button and the jump-to-login link just finish this activity.
		case R.id.regist_back_btn:
		case R.id.regist_jump_to_login:
			this.finish();
			break;
		// 发送验证码
		case R.id.regist_veri_code:
			// 请求发送注册验证码
			sendCaptcha(v);
			break;
		// 阅读注册协议
		case R.id.regist_btn_agreement:
			Intent intent = new Intent(thisActivity, ICBCSDWebActivity.class);
			intent.putExtra("close", true);
			intent.putExtra("native", false);
			intent.putExtra("title", "注册协议");
			// The agreement is shown from a bundled asset through ICBCSDWebActivity.
			intent.putExtra("url", "file:///android_asset/register.txt");
			this.startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 创建注册页面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		initViews();
		// Registered here and unregistered in onDestroy, so CountdownTickEvents reach
		// onEventMainThread only while this screen exists.
		EventBus.getDefault().register(this);
	}

	// 按键被按下
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes this screen and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	// 验证码倒计时控制
	public void onEventMainThread(CountdownTickEvent event) {
		// EventBus delivers to this method on the main thread, so the views can be updated
		// directly. Each tick lowers the count by one. At zero the timer is cancelled and the
		// button restored, so starting from 60 takes sixty ticks about a second apart.
		countdownSeconds--;
		if (countdownSeconds <= 0) {
			countdownTimer.cancel();
			countdownTimer = null;
			aQuery.id(R.id.regist_veri_code).enabled(true);
			aQuery.id(R.id.regist_veri_code).text("重新获取");
		} else {
			aQuery.id(R.id.regist_veri_code).text(String.format(resendLabelFormat, countdownSeconds));
		}
	}

	@Override
	protected void onDestroy() {
		// The timer is cancelled first so no further ticks are posted after the screen goes away.
		// Unregistering follows.
		if (countdownTimer != null) {
			this.countdownTimer.cancel();
			this.countdownTimer = null;
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
