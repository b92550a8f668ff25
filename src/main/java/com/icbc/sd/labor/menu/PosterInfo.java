/*
 * Mutable holder; clear resets every field to null so no poster is held.
 */
package com.icbc.sd.labor.menu;

/**
 * The uploaded activity poster: its url and the userPath/md5/imgType key.
 */
class PosterInfo {
	String url;
	String md5;
	String userPath;
	String imgType;

	void clear() {
		url = null;
		md5 = null;
		userPath = null;
		imgType = null;
	}
}
