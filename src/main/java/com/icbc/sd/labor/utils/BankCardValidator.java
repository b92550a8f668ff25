/*
 * Checks a bank card number by length and by the Luhn check digit.
 */
package com.icbc.sd.labor.utils;

/**
 * 银行卡号校验（Luhn 校验位算法）
 */
public class BankCardValidator {
	private String cardNo;

	public BankCardValidator(String cardNo) {
		// Null becomes "" and spaces are removed, so grouped input passes. An empty number then
		// fails the length check.
		this.cardNo = cardNo == null ? "" : cardNo.replace(" ", "");
	}

	/**
	 * 卡号须为 13 到 19 位数字，且最后一位校验位正确
	 */
	public boolean isValid() {
		if (!cardNo.matches("\\d{13,19}")) {
			return false;
		}
		int sum = 0;
		for (int i = cardNo.length() - 1, k = 0; i >= 0; i--, k++) {
			int d = cardNo.charAt(i) - '0';
			// Every second digit from the right is doubled, and results above 9 drop by 9. For
			// example, 7 doubles to 14, which becomes 5.
			if (k % 2 == 1) {
				d = d * 2 > 9 ? d * 2 - 9 : d * 2;
			}
			sum += d;
		}
		return sum % 10 == 0;
	}
}
