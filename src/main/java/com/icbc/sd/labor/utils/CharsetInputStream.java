package com.icbc.sd.labor.utils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * 按指定编码读取字节流
 */
public class CharsetInputStream extends InputStreamReader {

	public CharsetInputStream(InputStream in, String charsetName) throws UnsupportedEncodingException {
		super(in, charsetName);
	}
}
