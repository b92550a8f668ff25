/*
 * Runs the login screen. onCreate wires the buttons, fills the username field with a masked form
 * of the stored login name, and then creates the LoginHandler and AccountService that later steps
 * rely on. Submitting checks both fields, encrypts them through AccountService and posts them with
 * request code 0. The raw response goes to a LoginResultTask on a new thread, which reports back
 * through showMessage and the handler. Back navigation reopens LaborMainActivity when the screen
 * was opened with the "load" extra or from the main menu.
 */
package com.icbc.sd.labor.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.crypto.CryptoUtil;
import com.icbc.sd.labor.exception.ICBCSDNotNullExcetion;
import com.icbc.sd.labor.listener.ButtonTouchListener;
import com.icbc.sd.labor.services.AccountService;
import com.icbc.sd.labor.utils.DialogUtils;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.MessageUtils;
import com.icbc.sd.labor.utils.NavigationHelper;
import com.icbc.sd.labor.utils.PreferenceUtils;
import com.icbc.sd.labor.utils.StringUtils;
import com.icbc.sd.labors.ui.LaborMainActivity;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText passwordInput;
	/**
	 * Set from the "main_menu" intent extra in onCreate. The back button, the back key and
	 * LoginResultTask all read it to decide whether to reopen the main screen.
	 */
	boolean fromMainMenu = false;
	/**
	 * Holds the plain login name recovered by loadSavedLoginName, or stays empty when nothing is
	 * stored. It is passed to encryptUserName along with the typed text, because the field may
	 * show only the masked form.
	 */
	String savedLoginName = "";
	EditText usernameInput;
	/**
	 * Created in onCreate after loadSavedLoginName has run. Both fields are package-private so
	 * that LoginResultTask can reach them from its worker thread.
	 */
	AccountService accountService;
	LoginHandler handler;

	/**
	 * 初始化界面控件
	 */
	public void initViews() {
		usernameInput = (EditText) findViewById(R.id.login_new_user);
		passwordInput = (EditText) findViewById(R.id.login_new_pass);

		// 设置点击事件
		aQuery.id(R.id.login_new_regist).clicked(this);
		aQuery.id(R.id.login_new_submit).clicked(this);
		aQuery.id(R.id.login_new_forget).clicked(this);
		aQuery.id(R.id.pass_show_or_hide).clicked(this);
		aQuery.id(R.id.login_back_btn).clicked(this);

		// One shared touch listener serves the four tappable buttons. Clicks reach onClick
		// separately through aQuery, and the password toggle gets only the click handler.
		ButtonTouchListener touchListener = new ButtonTouchListener();
		this.findViewById(R.id.login_back_btn).setOnTouchListener(touchListener);
		this.findViewById(R.id.login_new_submit).setOnTouchListener(
				touchListener);
		this.findViewById(R.id.login_new_regist).setOnTouchListener(
				touchListener);
		this.findViewById(R.id.login_new_forget).setOnTouchListener(
				touchListener);
	}

	/**
	 * 加载本地保存的用户名
	 * 
	 */
	public void loadSavedLoginName() {
		// The name is stored encrypted under LOGIN_NAME. A blank value leaves both the field and
		// savedLoginName empty.
		String encryptLoginName = PreferenceUtils.getString(thisActivity, "LOGIN_NAME");
		if (!StringUtils.isBlank(encryptLoginName)) {
			try {
				// If decryption throws, the exception is only logged, and the stored value itself
				// becomes savedLoginName and the displayed text.
				encryptLoginName = CryptoUtil.decryptByPublicKey(
						"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCyIQp5RbnzH7mWjr0dOX3FTKU6NWiC3NiX4ewZbPqzjxHllCZ0VzIsVZ36KLfF6Caj1xs1EQthGp+KRajYuc64XXlAPI1Eg7OwJTdBABKcl9rAn1QfCM9az7C9ofNVOvxe7ZDSXKSaEEXzGHV74LXNddl0/yWpJIbK2A29+yyxlwIDAQAB",
						encryptLoginName);
			} catch (Exception e) {
				LogUtils.log(e);
			}
			savedLoginName = encryptLoginName;
			// The field shows only the masked form, so savedLoginName is this screen's only copy
			// of the full name.
			String disPlayUserName = StringUtils
					.maskPhoneNumber(encryptLoginName);
			usernameInput.setText(disPlayUserName);
		}
	}

	// 隐藏软键盘
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) thisActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Needs initViews to have run, because passwordInput supplies the window token.
		imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
	}

	/**
	 * 提交登录
	 */
	private void submitLogin() {
		try {
			// 隐藏软键盘
			hideKeyboard();
			// 获取用户名和密码
			String username = usernameInput.getText().toString().trim();
			// Both values are trimmed, so a password made only of spaces becomes empty and fails
			// the check below.
			String password = passwordInput.getText().toString().trim();

			// 校验用户名和密码不能为空
			accountService.checkNotEmpty(username);
			// The progress dialog is opened only after both checks pass. An ICBCSDNotNullExcetion
			// skips to the alert below, so no dialog is ever shown for empty input.
			accountService.checkNotEmpty(password);
			DialogUtils.showProgressDialog(thisActivity, "登录中").show();
			// savedLoginName goes along with the typed text, because the field may still hold the
			// masked name loaded at startup rather than the full one.
			String encUsername = accountService.encryptUserName(username, savedLoginName);
			String encPasswd = accountService.encryptPassword(password);
			// 发送提交登录请求
			this.doAsyncPostRequest(0,
					"https://www.bank.example/bank/ehomeApp/labor_login.flowc",
					accountService.buildLoginParams(thisActivity, encUsername, encPasswd));
		} catch (ICBCSDNotNullExcetion e) {
			MessageUtils.alert(thisActivity, e.getMessage());
		} catch (Exception e) {
			// Any exception other than the empty-field one is only logged.
			LogUtils.log(e);
		}
	}

	/**
	 * 通过Handler在主线程显示提示消息
	 * 
	 * @param message
	 */
	final void showMessage(String message) {
		// The handler was built on the UI thread in onCreate, so the toast runs there even when
		// LoginResultTask calls this from its worker thread. The value 8226 selects LoginHandler's
		// toast branch.
		Message msg = Message.obtain();
		msg.what = 8226;
		msg.obj = message;
		this.handler.sendMessage(msg);
	}

	@Override
	protected void onAsyncRequestErrorResponse(VolleyError error, int requestCode) {
		// Closes the dialog opened by submitLogin. This screen issues only request code 0, so
		// requestCode is not checked.
		DialogUtils.dismissDialog();
		MessageUtils.alert(thisActivity, "网络连接出错");
		LogUtils.log(error);
	};
	
	@Override
	protected void onAsyncRequestResponse(String response, int requestCode) {
		// Parsing and saving the result happen off the UI thread. The task always ends by sending
		// 8225 to the handler, which dismisses the progress dialog.
		Thread worker = new Thread(new LoginResultTask(this,response));
		worker.start();
	}

	// 按钮单击事件处理
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back_btn:
			Intent intent = getIntent();
			String result = intent.getStringExtra("from");
			// With from="load", HasRunLogin is set and the main screen is started. Otherwise the
			// main screen opens only when fromMainMenu is set. The activity finishes in every
			// case.
			if ("load".equals(result)) {
				PreferenceUtils.putBoolean(thisActivity, "HasRunLogin", true);
				startActivity(new Intent(thisActivity, LaborMainActivity.class));
				this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			} else {
				if (fromMainMenu) {
					NavigationHelper.openActivity(thisActivity, LaborMainActivity.class);
					this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			}
			finish();
			break;
		// 密码是否可见切换按钮
		case R.id.pass_show_or_hide:
			EditText passInput = (EditText) findViewById(R.id.login_new_pass);
			// The button's selected state records whether the password is visible. Setting the
			// selection to the text length keeps the caret at the end after the transformation
			// changes.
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
		case R.id.login_new_submit:
			this.submitLogin();
			break;
		case R.id.login_new_regist:
			// 跳转到注册页面
			NavigationHelper.openActivity(thisActivity, RegistActivity.class);
			break;
		case R.id.login_new_forget:
			// 跳转到忘记密码页面
			NavigationHelper.openForgotPassword(thisActivity);
			break;
		default:
			break;
		}
	}

	/**
	 * 创建登录页面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// The layout and fromMainMenu are set first, and initViews must run before
		// loadSavedLoginName writes into usernameInput.
		fromMainMenu =  this.getIntent().getBooleanExtra("main_menu", false);
		initViews();
		loadSavedLoginName();
		// handler and accountService are created last. submitLogin and LoginResultTask both depend
		// on them, and no click can be handled before onCreate returns.
		handler = new LoginHandler(this);
		accountService = new AccountService();
	}

	/**
	 * 按键被按下
	 * 
	 * @param keyCode
	 * @param event
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// onKeyDownByUser, inherited from BaseActivity, is cleared on a first, non-repeated press
		// of back or home.
		if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
				&& event.getRepeatCount() == 0) {
			this.onKeyDownByUser = false;
		}
		// Back after a main-menu entry reopens the main screen and consumes the key. Other keys,
		// and back from other entries, fall through to BaseActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK && fromMainMenu) {
			NavigationHelper.openActivity(thisActivity, LaborMainActivity.class);
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
