/*
 * Maps built-in image names to drawable resource ids, so a name received as text can be shown from
 * a local image; the static block fills the map once, when the class loads.
 */
package com.icbc.sd.labor.utils;

import com.icbc.sd.labor.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 客户端内置图片：名称 -> 资源id（商城菜单 catStyle 90004）
 */
public class ImageResourceMap {

	/**
	 * The map is public and mutable, and get returns null for any name that was never registered.
	 */
	public static final Map<String, Integer> resourceIds = new HashMap<String, Integer>();

	static {
		resourceIds.put("labor_main_menu_policy_center", R.drawable.labor_main_menu_policy_center);
		resourceIds.put("labor_main_menu_shop", R.drawable.labor_main_menu_shop);
		resourceIds.put("labor_main_menu_advising", R.drawable.labor_main_menu_advising);
		resourceIds.put("labor_main_menu_interesting_union", R.drawable.labor_main_menu_interesting_union);
		resourceIds.put("labor_main_menu_act_notice", R.drawable.labor_main_menu_act_notice);
	}
}
