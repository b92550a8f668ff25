/*
 * Thin wrapper over Android Base64 used by the crypto code to turn keys and ciphertext between
 * text and bytes.
 */
package com.icbc.sd.labor.codec;

import android.util.Base64;

/**
 * Base64 编解码（标准字母表，不换行）
 */
public class CodecUtils {
	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}

	/**
	 * NO_WRAP keeps the encoded result on one line without line breaks.
	 */
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
