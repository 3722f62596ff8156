/*
 * Plain JUnit without Robolectric checks money formatting to two decimals, rounded half up, with
 * null BigDecimal shown as 0.00. It also checks date display from millisecond times and a
 * countdown split into days, hours, minutes and seconds.
 */
package com.beldalio.app.util;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class PriceFormatterTest {

    @Test
    public void amountsShowTwoDecimalsRoundedHalfUp() {
        assertEquals("199.50", PriceFormatter.format(199.5, null));
        assertEquals("0.00", PriceFormatter.format(0, null));
        // Half up turns the trailing 5 into a rounding up: 12.345 becomes 12.35.
        assertEquals("12.35", PriceFormatter.format(new BigDecimal("12.345")));
        // an order list row without freight
        assertEquals("0.00", PriceFormatter.format((BigDecimal) null));
    }

    @Test
    public void millisecondTimesShowAsDays() {
        // Built in the default time zone; Calendar months count from zero, hence Calendar.MARCH.
        long millis = new GregorianCalendar(2024, Calendar.MARCH, 5, 14, 7, 9).getTimeInMillis();
        assertEquals("3月5日", DateFormatUtil.toDisplayDate(millis));
        assertEquals("2024-03-05", DateFormatUtil.toQueryDate(String.valueOf(millis)));
        assertEquals("24-03-05", PriceFormatter.formatDate(String.valueOf(millis), "yy-MM-dd"));
        assertEquals("2024-03-05 14:07", PriceFormatter.formatDate(String.valueOf(millis), "yyyy-MM-dd HH:mm"));
        // 26 h 3 min 4 s is 1 day and 2 hours, shown with two-digit hours, minutes and seconds.
        assertEquals("1天02时03分04秒", PriceFormatter.formatCountDown(((26 * 60 + 3) * 60 + 4) * 1000L));
    }
}
