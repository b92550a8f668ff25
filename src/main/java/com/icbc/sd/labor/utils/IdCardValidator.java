/*
 * Checks an 18-character resident ID number in three steps, and any failing step returns false at
 * once. First a regex checks the format, then strict parsing checks the birth date in characters 7
 * to 14, and last the final character is compared with a check character picked by a weighted sum
 * of the first 17 digits.
 */
package com.icbc.sd.labor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 18 位居民身份证号校验：前 17 位数字、出生日期有效、第 18 位为 ISO 7064 MOD 11-2 校验码（0-9 或 X）
 */
public class IdCardValidator {

	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

	public boolean validate(String idCard) {
		if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects a date such as 19990230 instead of rolling it over into
		// March.
		format.setLenient(false);
		try {
			format.parse(idCard.substring(6, 14));
		} catch (ParseException e) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
		}
		// The remainder picks one of the 11 check characters. For example, a sum of 189 gives 189
		// % 11 = 2, so the last character must be 'X' or 'x'.
		return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES[sum % 11];
	}
}
