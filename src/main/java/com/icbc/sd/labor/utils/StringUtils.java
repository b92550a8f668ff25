/*
 * Static string helpers: null-tolerant empty and blank tests, phone number and distance
 * formatting, reading the error text from a JSON reply, stripping the image base address from a
 * URL, and the current coordinates from Constants as strings.
 */
package com.icbc.sd.labor.utils;

import com.icbc.sd.labor.constants.Constants;

import org.json.JSONObject;

/**
 * 字符串工具
 */
public class StringUtils {

	public static boolean isEmpty(String s) {
		// Whitespace counts as content here, while isBlank trims first, so " " is not empty but is
		// blank.
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotBlank(String s) {
		return !isBlank(s);
	}

	public static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	/** 读取应答中的 errorMsg，没有时返回默认提示 */
	public static String getErrorMessage(JSONObject json, String defaultMessage) {
		// optString gives "" for a missing key, and the blank test then returns defaultMessage.
		String msg = json == null ? null : json.optString("errorMsg");
		return isBlank(msg) ? defaultMessage : msg;
	}

	/** 同时包含字母和数字 */
	public static boolean isAlphanumeric(String s) {
		// Needs at least one letter and at least one digit anywhere, and other characters are
		// allowed, so "a1!" passes and "abc" does not.
		return s != null && s.matches(".*[A-Za-z].*") && s.matches(".*[0-9].*");
	}

	/** 手机号中间四位隐藏 */
	public static String maskPhoneNumber(String phone) {
		if (phone == null || phone.length() < 11) {
			return phone;
		}
		// Keeps the first 3 characters and everything from index 7 on, so "12345678901" gives
		// "123****8901"; input shorter than 11 characters comes back unchanged.
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/** 去掉电话号码中的空格和横线 */
	public static String formatPhoneNumber(String phone) {
		// For example, "123 4567-8901" gives "12345678901", and null becomes "".
		return phone == null ? "" : phone.replaceAll("[\\s-]", "");
	}

	/** 距离（米）显示为 m 或 km */
	public static String formatDistance(int meters) {
		if (meters < 1000) {
			return meters + "m";
		}
		// Uses one decimal place, so 1500 gives "1.5km", while 999 stays "999m".
		return String.format("%.1fkm", meters / 1000.0);
	}

	/** 从图片地址中取出图片标识 userPath/md5/imgType */
	public static String extractFileKey(String url) {
		if (url != null && url.startsWith(DisplayUtils.IMAGE_BASE)) {
			return url.substring(DisplayUtils.IMAGE_BASE.length());
		}
		// Returns "" rather than null when the URL lacks the prefix.
		return "";
	}

	public static String getLatitude() {
		return String.valueOf(Constants.latitude);
	}

	public static String getLongitude() {
		return String.valueOf(Constants.longitude);
	}
}
