/*
 * Format checks for user input; each check returns false for null.
 */
package cn.caldetra.util;

public class Utils {

	/**
	 * 身份证号是否为 18 位
	 */
	public static boolean isValidIdNum(String idNum) {
		// Only the length is checked; IDCard.isValidIDNum also checks the date and the check
		// character.
		return idNum != null && idNum.length() == 18;
	}

	/**
	 * 手机号：1 开头的 11 位数字
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && mobile.matches("1\\d{10}");
	}

	/**
	 * cvv2：3 位数字
	 */
	public static boolean isEnoughCvv2(String cvv2) {
		return cvv2 != null && cvv2.matches("\\d{3}");
	}

	/**
	 * 信用卡有效期：4 位数字（MMYY）
	 */
	public static boolean isEnoughLenCreditDeadLine(String deadLine) {
		return deadLine != null && deadLine.matches("\\d{4}");
	}

	/**
	 * 银行卡号：13 到 19 位数字，通过 Luhn 校验
	 */
	public static boolean isValidBankCard(String cardNo) {
		if (cardNo == null || !cardNo.matches("\\d{13,19}")) {
			return false;
		}
		int sum = 0;
		// n counts positions from the right, and every second digit is doubled; for example, 7
		// becomes 14 and then 5.
		for (int i = cardNo.length() - 1, n = 0; i >= 0; i--, n++) {
			int digit = cardNo.charAt(i) - '0';
			if (n % 2 == 1) {
				digit *= 2;
				if (digit > 9) {
					digit -= 9;
				}
			}
			sum += digit;
		}
		// The number passes when the digit sum is a multiple of ten.
		return sum % 10 == 0;
	}
}
