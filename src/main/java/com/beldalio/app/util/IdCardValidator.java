package com.beldalio.app.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Checks an 18-digit resident identity card number: format, date of birth and check digit.
 */
public class IdCardValidator {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_DIGITS = "10X98765432";

	/**
	 * @return "OK" for a valid number, otherwise the message to show
	 */
	public static String validate(String idCard) {
		// The whole string must match, so the loop below only ever sees digits; the last character
		// may be a digit, X or x.
		if (!idCard.matches("\\d{17}[\\dXx]")) {
			return "身份证号码应为18位";
		}
		SimpleDateFormat birthFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		birthFormat.setLenient(false);
		// Strict parsing rejects dates such as 20230230. This parse form returns null instead of
		// throwing.
		if (birthFormat.parse(idCard.substring(6, 14), new ParsePosition(0)) == null) {
			return "身份证号码中的出生日期无效";
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
		}
		// sum % 11 is 0..10 and indexes the expected character, e.g. 2 expects X. Upper-casing
		// lets a final x pass.
		if (CHECK_DIGITS.charAt(sum % 11) != Character.toUpperCase(idCard.charAt(17))) {
			return "身份证号码校验位错误";
		}
		return "OK";
	}
}
