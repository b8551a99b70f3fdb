/*
 * Validates an 18-character ID number in three stages: its shape, a real birth date, and then the
 * weighted check character.
 */
package cn.caldetra.util;

/**
 * 18 位居民身份证号码校验：前 17 位数字，出生日期，校验码
 */
public class IDCard {
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	public static boolean isValidIDNum(String idNum) {
		// Seventeen digits, then a digit or X in either case.
		if (idNum == null || !idNum.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd");
		// Strict parsing, so a date such as month 02 with day 30 fails instead of rolling over.
		format.setLenient(false);
		try {
			// Characters 7 to 14 hold the birth date as yyyyMMdd.
			format.parse(idNum.substring(6, 14));
		} catch (java.text.ParseException e) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idNum.charAt(i) - '0') * WEIGHTS[i];
		}
		// sum mod 11 indexes CHECK_CODES, so a remainder of 0 expects '1' and a remainder of 2
		// expects 'X'. toUpperCase accepts a lowercase x.
		return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idNum.charAt(17));
	}
}
