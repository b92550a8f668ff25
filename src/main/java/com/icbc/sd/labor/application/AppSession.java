/*
 * Holds the logged-in user's session as nineteen string fields mirrored into a private
 * SharedPreferences file, so the session survives restarts. update fills the fields from a login
 * response once the session id's checksum passes. It then calls apply, which pushes the community
 * fields into AppData and Constants, calls save to write everything out, and posts a LoginEvent.
 * load restores the same fields at startup and calls apply. KEYS, set and the array in save must
 * list the fields in the same order. A loginType of "-1" marks a logged-out session.
 */
package com.icbc.sd.labor.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.event.LoginEvent;
import com.icbc.sd.labor.exception.ICBCSDCrcShaNotRightException;
import com.icbc.sd.labor.exception.ICBCSDSessionIdDecodeException;
import com.icbc.sd.labor.utils.PreferenceUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.zip.CRC32;

/**
 * 登录会话：登录/注册应答中的用户信息，保存在 SharedPreferences 中，重启后仍有效
 */
public class AppSession {
	private static final String PREF_NAME = "app_session";
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final AppSession instance = new AppSession();
	// 会话应答中保存的字段
	private static final String[] KEYS = { "sessionId", "uuid", "userId", "memberId", "userNick", "userMobile",
			"userGender", "userSign", "userIcon", "points", "inviteCode", "communityRoles", "tags", "cmuInfo",
			"cmuId", "cmuName", "unId", "accessToken", "loginType" };

	/**
	 * Only load sets this. Before load runs, save falls back to the application instance, and
	 * apply passes a null context on to PreferenceUtils.
	 */
	private Context context;
	private String sessionId = "";
	private String uuid = "";
	private String userId = "";
	private String memberId = "";
	private String userNick = "";
	private String userMobile = "";
	private String userGender = "";
	private String userSign = "";
	private String userIcon = "";
	private String points = "";
	private String inviteCode = "";
	private String communityRoles = "";
	private String tags = "";
	private String cmuInfo = "";
	private String cmuId = "";
	private String cmuName = "";
	private String unId = "";
	private String accessToken = "";
	/**
	 * Starts as "-1", so the session counts as logged out until load or update runs.
	 */
	private String loginType = "-1";

	private AppSession() {
	}

	public static AppSession getInstance() {
		return instance;
	}

	/**
	 * 解析登录/注册应答，sessionId 为 Base64(SID + ":" + CRC32(SID) 的 8 位小写十六进制)
	 */
	public void update(JSONObject response) throws ICBCSDSessionIdDecodeException, ICBCSDCrcShaNotRightException {
		// The session id is decoded first, so a bad id throws before any field changes and the
		// previous session stays intact.
		String sid = decodeSessionId(response.optString("sessionId"));
		sessionId = sid;
		uuid = response.optString("uuid");
		userId = response.optString("userId");
		memberId = response.optString("memberId");
		userNick = response.optString("userNick");
		userMobile = response.optString("userMobile");
		userGender = response.optString("userGender");
		userSign = response.optString("userSign");
		userIcon = response.optString("userIcon");
		points = response.optString("points");
		inviteCode = response.optString("inviteCode");
		communityRoles = response.optString("communityRoles");
		tags = response.optString("tags");
		cmuInfo = response.optString("cmuInfo");
		cmuId = response.optString("cmuId");
		cmuName = response.optString("cmuName");
		unId = response.optString("unId");
		accessToken = response.optString("accessToken");
		// optString gives "" for a missing key, but loginType defaults to "1" here, so a response
		// without it still counts as logged in.
		loginType = response.optString("loginType", "1");
		// apply runs before save, and the event is posted after both, so subscribers see the
		// community values already applied and the session already saved.
		apply();
		save();
		// 登录成功：各页面按新的会话重新加载
		EventBus.getDefault().post(new LoginEvent());
	}

	static String decodeSessionId(String encoded) throws ICBCSDSessionIdDecodeException, ICBCSDCrcShaNotRightException {
		String text;
		try {
			// A null id becomes an empty string, which decodes to no bytes and then fails the
			// colon check with a format error.
			text = new String(Base64.decode(encoded == null ? "" : encoded, Base64.DEFAULT), UTF8);
		} catch (IllegalArgumentException e) {
			throw new ICBCSDSessionIdDecodeException("sessionId 解码失败");
		}
		// The last colon is used, so the session id may itself contain colons: "a:b:" followed by
		// the checksum gives "a:b".
		int idx = text.lastIndexOf(':');
		if (idx < 0) {
			throw new ICBCSDSessionIdDecodeException("sessionId 格式错误");
		}
		String sid = text.substring(0, idx);
		CRC32 crc = new CRC32();
		crc.update(sid.getBytes(UTF8));
		// %08x zero-pads to eight lowercase hex digits, so a CRC of 0x1A2B must appear as
		// "00001a2b". The comparison is case-sensitive.
		if (!String.format("%08x", crc.getValue()).equals(text.substring(idx + 1))) {
			throw new ICBCSDCrcShaNotRightException("会话校验失败");
		}
		return sid;
	}

	/** 会话中的社区信息同步到全局变量 */
	private void apply() {
		AppData.getInstance().setCmuInfo(cmuInfo);
		// An empty cmuId leaves Constants unchanged, although AppData has already been updated.
		if (cmuId != null && cmuId.length() > 0) {
			Constants.cmuId = cmuId;
			Constants.cmuName = cmuName;
			// 未选择过小区（切换小区时保存 estate_id）时，当前小区为会话中的社区
			if (PreferenceUtils.getString(context, "estate_id").length() == 0) {
				Constants.estateId = cmuId;
				Constants.estateName = cmuName;
			}
		}
	}

	/** 从 SharedPreferences 恢复会话 */
	public void load(Context ctx) {
		context = ctx.getApplicationContext();
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String[] v = new String[KEYS.length];
		for (int i = 0; i < KEYS.length; i++) {
			// A missing key reads as "", so on a fresh install every field is empty.
			v[i] = sp.getString(KEYS[i], "");
		}
		set(v);
		// An empty stored type is turned into "-1", so isLoginFailed holds after a first start.
		if (loginType.length() == 0) {
			loginType = "-1";
		}
		apply();
	}

	private void set(String[] v) {
		sessionId = v[0]; uuid = v[1]; userId = v[2]; memberId = v[3]; userNick = v[4]; userMobile = v[5];
		userGender = v[6]; userSign = v[7]; userIcon = v[8]; points = v[9]; inviteCode = v[10];
		communityRoles = v[11]; tags = v[12]; cmuInfo = v[13]; cmuId = v[14]; cmuName = v[15]; unId = v[16];
		accessToken = v[17]; loginType = v[18];
	}

	/** 保存会话 */
	public void save() {
		Context ctx = context != null ? context : ICBCSDApplication.getInstance();
		// With no context at all, the method returns silently and nothing is saved.
		if (ctx == null) {
			return;
		}
		String[] v = { sessionId, uuid, userId, memberId, userNick, userMobile, userGender, userSign, userIcon,
				points, inviteCode, communityRoles, tags, cmuInfo, cmuId, cmuName, unId, accessToken, loginType };
		SharedPreferences.Editor editor = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
		for (int i = 0; i < KEYS.length; i++) {
			// A null set through one of the setters is stored as "".
			editor.putString(KEYS[i], v[i] == null ? "" : v[i]);
		}
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	/** 退出登录，清除本地会话 */
	public void logout() {
		String[] v = new String[KEYS.length];
		for (int i = 0; i < KEYS.length; i++) {
			v[i] = "";
		}
		set(v);
		// set has just written "" into loginType, so it is reset to the logged-out marker.
		loginType = "-1";
		// AppData is cleared, but apply is not called, so Constants keep the previous community
		// values.
		AppData.getInstance().setCmuInfo("");
		save();
	}

	public boolean isLoggedIn() {
		// Both conditions must hold, a type other than "-1" and a non-empty session id, so a
		// session with a type but no id is not logged in.
		return !"-1".equals(loginType) && sessionId != null && sessionId.length() > 0;
	}

	/** 登录类型为 -1 表示未登录 */
	public boolean isLoginFailed() {
		// True only for "-1", so it is not simply the negation of isLoggedIn.
		return "-1".equals(loginType);
	}

	public String getLoginType() {
		return loginType;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getUuid() {
		return uuid;
	}

	public String getUserId() {
		return userId;
	}

	public String getMemberId() {
		return memberId;
	}

	public String getUserNick() {
		return userNick;
	}

	/**
	 * The setters change only the in-memory value, and save must be called for the change to
	 * survive a restart.
	 */
	public void setUserNick(String userNick) {
		this.userNick = userNick;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public String getUserGender() {
		return userGender;
	}

	public void setUserGender(String userGender) {
		this.userGender = userGender;
	}

	public String getUserSign() {
		return userSign;
	}

	public void setUserSign(String userSign) {
		this.userSign = userSign;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getPoints() {
		return points;
	}

	/**
	 * SettingGridAdapter reads this value at bind time, so a new value appears there only after
	 * the list rebinds.
	 */
	public void setPoints(String points) {
		this.points = points;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public String getCommunityRoles() {
		return communityRoles;
	}

	public String getTags() {
		return tags;
	}

	/**
	 * Returns the accessToken field taken from the response.
	 */
	public String getToken() {
		return accessToken;
	}
}
