/*
 * Checks DateUtil's parsing, formatting and duration helpers. Running with a plain Application
 * keeps the manifest's application class from starting. The locale test restores the previous
 * default in finally, so later tests do not inherit its locale.
 */
package com.solriria.admin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateUtilTest {

    @Test
    public void parsesTheFourFormats() {
        // day is the parsed bare date; the timed forms must equal it plus 8 × 3,600,000 + 30 ×
        // 60,000 = 30,600,000 ms, so all formats are read in the same time zone.
        long day = DateUtil.getLongTime("2024-03-05");
        assertEquals("2024-03-05", DateUtil.getYYYY_MM_DD(day));
        assertEquals(day + 8 * 3600000L + 30 * 60000L, DateUtil.getLongTime("2024-03-05 08:30"));
        // The seconds field adds 15 × 1,000 = 15,000 ms more.
        assertEquals(day + 8 * 3600000L + 30 * 60000L + 15000L, DateUtil.getLongTime("2024-03-05 08:30:15"));
        assertEquals("2024-03-05 08:30:15", DateUtil.getYYYY_MM_dd_HH_mm_ss(new Date(DateUtil.getLongTime("2024-03-05 08:30:15"))));
        // bare times compare as times of day: a fence window from 22:00 to 06:00 wraps past midnight
        assertEquals("22:00", DateUtil.getHHmm(DateUtil.getLongTime("22:00")));
        assertTrue(DateUtil.getLongTime("22:00") > DateUtil.getLongTime("06:00"));
        // Empty, null and unparseable input all yield 0 instead of throwing.
        assertEquals(0, DateUtil.getLongTime(""));
        assertEquals(0, DateUtil.getLongTime(null));
        assertEquals(0, DateUtil.getLongTime("soon"));
    }

    @Test
    public void formats() {
        assertEquals("2024-03-05", DateUtil.getYYYMMDDForStr(2024, 3, 5));
        assertEquals("03-05", DateUtil.getMM_dd("2024-03-05"));
        assertEquals("03-05", DateUtil.getMM_dd("2024-03-05 23:59:00"));
        assertEquals("2024-03-05", DateUtil.getYYYY_MM_DD("2024-03-05 23:59:00"));
        assertEquals("03-05 08:30", DateUtil.getMM_DD_HH_mm(DateUtil.getLongTime("2024-03-05 08:30")));
        // From 2024-01-01 to 2024-03-31 is 30 + 29 (leap February) + 31 = 90, so the start day
        // itself is not counted.
        assertEquals(90, DateUtil.getDayNumber("2024-01-01", "2024-03-31"));
        // An end one day before the start yields -1.
        assertEquals(-1, DateUtil.getDayNumber("2024-03-05", "2024-03-04"));
        // 3723 s is 1 h, 2 min and 3 s, each part padded to two digits.
        assertEquals("01:02:03", DateUtil.formatHhMmSs(3723));
    }

    @Test
    public void durationsAndJetLagInTheCurrentLanguage() {
        Locale locale = Locale.getDefault();
        try {
            // The duration texts follow the default locale, so it is set before each group of
            // assertions.
            Locale.setDefault(Locale.ENGLISH);
            assertEquals("1h 30m", DateUtil.formatHoursMinutesDuring(90 * 60000L));
            // Below one hour the hours part is left out.
            assertEquals("5m", DateUtil.formatHoursMinutesDuring(5 * 60000L));
            // A zero hour between days and minutes is still printed.
            assertEquals("2d 0h 7m", DateUtil.formatDayHoursMinutesDuring(2 * 86400000L + 7 * 60000L));
            assertEquals("5 minutes ago", DateUtil.getJetLag(System.currentTimeMillis() - 5 * 60000L));
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
            assertEquals("1小时30分钟", DateUtil.formatHoursMinutesDuring(90 * 60000L));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
