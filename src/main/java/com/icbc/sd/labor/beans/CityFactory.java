/*
 * Loads the city id and name arrays from resources once, lazily, and answers lookups by matching
 * array index.
 */
package com.icbc.sd.labor.beans;

import android.content.res.Resources;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.ICBCSDApplication;

/**
 * 城市编号（小区编号的前四位）与城市名称的对照，数据在 res/values 的 city_ids / city_names 中
 */
public class CityFactory {

	private static CityFactory instance;

	private String[] ids;
	private String[] names;

	private CityFactory() {
		Resources res = ICBCSDApplication.getInstance().getResources();
		ids = res.getStringArray(R.array.city_ids);
		names = res.getStringArray(R.array.city_names);
	}

	public static CityFactory getInstance() {
		// Not synchronized. ICBCSDApplication.onCreate must already have run, because the
		// constructor reads resources through its instance.
		if (instance == null) {
			instance = new CityFactory();
		}
		return instance;
	}

	public String[] getCityIds() {
		return ids;
	}

	public String[] getCityNames() {
		return names;
	}

	/**
	 * 未知的编号返回空串
	 */
	public String getCityName(String cityId) {
		for (int i = 0; i < ids.length; i++) {
			// Linear search; ids[i] and names[i] must line up, so ids[2] maps to names[2]. A null
			// cityId never matches.
			if (ids[i].equals(cityId)) {
				return names[i];
			}
		}
		return "";
	}
}
