/*
 * Process-wide state held in static fields that any class can read and overwrite.
 */
package com.icbc.sd.labor.constants;

/**
 * 全局常量与运行时变量
 */
public final class Constants {

	/** 运行模式：测试模式只打开调试功能 */
	public enum ModeType {
		Production, Test
	}

	/**
	 * Mutable at runtime; code that checks the mode reads this field each time.
	 */
	public static ModeType modeType = ModeType.Production;
	/** 是否检查新版本 */
	public static boolean checkUpdate = true;

	/** 工会编号 */
	public static final String UN_ID = "370100000001";
	/**
	 * Starts as UN_ID but, being non-final, can be replaced while UN_ID stays fixed.
	 */
	public static String unId = UN_ID;

	/** 当前社区（登录后由会话写入） */
	public static String cmuId = "";
	public static String cmuName = "";

	/** 选择的小区与城市 */
	public static String estateId = "";
	public static String estateName = "";
	public static String estateLogo = "";
	public static String cityId = "";
	public static String cityName = "";

	/** 定位结果 */
	public static String locationName = "";
	/**
	 * Primitive doubles default to 0.0 until a location is written.
	 */
	public static double latitude;
	public static double longitude;
	public static String address = "";

	/** 首页顶部背景、logo */
	public static String topBgUrl = "";
	public static String logoUrl = "";

	/** 健步走数据上传参数 */
	public static final String WALKING_DATA_PARAM = "walking";
}
