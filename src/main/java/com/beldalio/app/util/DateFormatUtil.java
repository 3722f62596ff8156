package com.beldalio.app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns the stored check-in/check-out times (milliseconds) into the day shown on screen and the
 * day sent to the server.
 */
public class DateFormatUtil {

	public static String toDisplayDate(long millis) {
		// Month and day are unpadded, for example "3月5日".
		return format(millis, "M月d日");
	}

	public static String toQueryDate(String millis) {
		// The input is milliseconds as text. The day follows the device's default time zone.
		return format(Long.parseLong(millis), "yyyy-MM-dd");
	}

	static String format(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}
}
