package com.beldalio.app.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Formats amounts of money (two decimals unless a pattern is given) and the times the server
 * sends as milliseconds in text.
 */
public class PriceFormatter {

	public static String format(double price, String pattern) {
		// BigDecimal.valueOf goes through the double's shortest text, so 2.675 rounds HALF_UP to
		// 2.68.
		if (pattern == null) {
			return format(BigDecimal.valueOf(price));
		}
		return new DecimalFormat(pattern).format(price);
	}

	/**
	 * A missing amount shows as 0.00.
	 */
	public static String format(BigDecimal price) {
		return (price == null ? BigDecimal.ZERO : price).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	public static String formatDate(String millis, String datePattern) {
		// millis must be decimal long text; anything else throws NumberFormatException.
		return DateFormatUtil.format(Long.parseLong(millis), datePattern);
	}

	/**
	 * Time left as days, hours, minutes and seconds.
	 */
	public static String formatCountDown(long millis) {
		// The sub-second remainder is dropped. 90061000 gives 1天01时01分01秒; days are not padded.
		long seconds = millis / 1000;
		return String.format(Locale.CHINA, "%d天%02d时%02d分%02d秒", seconds / 86400,
				seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
	}

	/**
	 * Hides a saved credential from plain reading.
	 */
	public static String encode(String text) {
		return HashUtils.xorChars(text);
	}
}
