/*
 * Checks the login input, encrypts the user name and password with the embedded public key, builds
 * the login form, and stores what login returns. encryptUserName and encryptPassword also record
 * their plain inputs in fields, and buildLoginParams reads those fields. Both encrypt calls must
 * therefore run first on the same instance. Afterwards, saveUserInfo updates the global unId, and
 * saveTokens and saveLoginName write preferences.
 */
package com.icbc.sd.labor.services;

import android.content.Context;

import com.icbc.sd.labor.codec.CodecUtils;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.crypto.CryptoUtil;
import com.icbc.sd.labor.exception.ICBCSDNotNullExcetion;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.PreferenceUtils;
import com.icbc.sd.labor.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 账号相关：登录参数、用户名密码加密、登录信息保存
 */
public class AccountService {
	// 加密用户名和密码用的公钥（与登录页解密登录名的公钥相同）
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCyIQp5RbnzH7mWjr0dOX3FTKU6NWiC3NiX4ewZbPqzjxHllCZ0VzIsVZ36KLfF6Caj1xs1EQthGp+KRajYuc64XXlAPI1Eg7OwJTdBABKcl9rAn1QfCM9az7C9ofNVOvxe7ZDSXKSaEEXzGHV74LXNddl0/yWpJIbK2A29+yyxlwIDAQAB";

	// 最近一次加密前的登录名和密码
	private String loginName = "";
	private String password = "";

	/**
	 * 必填项校验
	 */
	public void checkNotEmpty(String value) throws ICBCSDNotNullExcetion {
		if (StringUtils.isBlank(value)) {
			throw new ICBCSDNotNullExcetion("请输入手机号和密码");
		}
	}

	/**
	 * 加密用户名；输入框显示的是保存的登录名的掩码时，使用保存的登录名
	 */
	public String encryptUserName(String userName, String savedLoginName) {
		// When the input still shows the mask of the saved name, the saved name is used in its
		// place. The mask is whatever maskPhoneNumber returns for that name. userName must not be
		// null, or equals throws.
		if (StringUtils.isNotBlank(savedLoginName) && userName.equals(StringUtils.maskPhoneNumber(savedLoginName))) {
			userName = savedLoginName;
		}
		loginName = userName;
		// loginName keeps the unmasked value, so both getLoginName and the userId field see the
		// real name.
		return encrypt(userName);
	}

	public String getLoginName() {
		return loginName;
	}

	public String encryptPassword(String password) {
		this.password = password;
		return encrypt(password);
	}

	/**
	 * Decodes the key text into a public key and encrypts the UTF-8 bytes of the text. The result
	 * is encoded back to text. Any exception is logged and yields "", so callers receive an empty
	 * field instead of an error.
	 */
	private String encrypt(String text) {
		try {
			return CodecUtils.encode(CryptoUtil.encrypt(text.getBytes("UTF-8"),
					CryptoUtil.getPublicKey(CodecUtils.decode(PUBLIC_KEY))));
		} catch (Exception e) {
			LogUtils.log(e);
			return "";
		}
	}

	/**
	 * 登录请求参数：加密的用户名和密码，另带明文 userId 和 passwd
	 */
	public HashMap<String, String> buildLoginParams(Context context, String encUserName, String encPassword) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("flowActionName", "labor_login");
		params.put("userName", encUserName);
		params.put("password", encPassword);
		// These are the plain values from the last encrypt calls. If neither call was made, they
		// are still "".
		params.put("userId", loginName);
		params.put("passwd", password);
		params.put("ua", "labor_android");
		params.put("vercode", "100000");
		return params;
	}

	/**
	 * 保存用户信息：应答中的工会编号写入全局变量
	 */
	public void saveUserInfo(JSONObject response) {
		String unId = response.optString("unId");
		// A blank or missing unId leaves the previous global value in place.
		if (StringUtils.isNotBlank(unId)) {
			Constants.unId = unId;
		}
	}

	public void saveTokens(Context context, String accessToken, String accessTokenExp, String refreshToken,
			String refreshTokenExp) {
		PreferenceUtils.putString(context, "accessToken", accessToken);
		PreferenceUtils.putString(context, "accessTokenExp", accessTokenExp);
		PreferenceUtils.putString(context, "refreshToken", refreshToken);
		PreferenceUtils.putString(context, "refreshTokenExp", refreshTokenExp);
	}

	public void saveLoginName(Context context, String loginName) {
		PreferenceUtils.putString(context, "LOGIN_NAME", loginName);
	}
}
