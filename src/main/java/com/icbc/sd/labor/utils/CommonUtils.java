package com.icbc.sd.labor.utils;

import java.util.Map;

/**
 * 通用工具（与 DisplayUtils 相同的实现）
 */
public class CommonUtils {
	public static int dip2px(float dp) {
		return DisplayUtils.dip2px(dp);
	}

	public static int dpToPx(float dp) {
		return DisplayUtils.dip2px(dp);
	}

	public static String getImageUrl(String key) {
		return DisplayUtils.getImageUrl(key);
	}

	public static String buildUrl(String url, Map<String, String> params) {
		return DisplayUtils.appendParams(url, params);
	}

	public static String appendParams(String url, Map<String, String> params) {
		return DisplayUtils.appendParams(url, params);
	}
}
