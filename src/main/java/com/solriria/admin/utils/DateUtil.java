package com.solriria.admin.utils;

import android.icu.text.MeasureFormat;
import android.icu.util.Measure;
import android.icu.util.MeasureUnit;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date text as the server and the screens use it: "yyyy-MM-dd", "yyyy-MM-dd HH:mm[:ss]" and "HH:mm", in the
 * device's time zone.
 */
public class DateUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    // Longest first: a shorter pattern would also accept the start of a longer text.
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "HH:mm"};

    /**
     * Milliseconds of a date, a date and time, or a bare time ("HH:mm" falls on 1970-01-01, so two times of day
     * compare). Empty or unparsable text gives 0.
     */
    public static long getLongTime(String date) {
        if (date != null) {
            for (String pattern : PATTERNS) {
                try {
                    return new SimpleDateFormat(pattern, Locale.US).parse(date.trim()).getTime();
                } catch (ParseException ignored) {
                }
            }
        }
        return 0;
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    public static String getMM_dd(String date) {
        return format("MM-dd", getLongTime(date));
    }

    public static String getHHmm(long time) {
        return format("HH:mm", time);
    }

    public static String getYYYY_MM_DD(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String getYYYY_MM_DD(String date) {
        return getYYYY_MM_DD(getLongTime(date));
    }

    public static String getMM_DD_HH_mm(long time) {
        return format("MM-dd HH:mm", time);
    }

    public static String getYYYY_MM_dd_HH_mm_ss(Date date) {
        return format("yyyy-MM-dd HH:mm:ss", date.getTime());
    }

    /**
     * Zero-padded "yyyy-MM-dd"; month is 1-based.
     */
    public static String getYYYMMDDForStr(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    /**
     * Whole days from one date to the other, negative when "to" is earlier.
     */
    public static long getDayNumber(String from, String to) {
        return (getLongTime(to) - getLongTime(from)) / DAY;
    }

    /**
     * Time since the given moment in the current language, e.g. "5 minutes ago".
     */
    public static String getJetLag(long time) {
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static String formatHoursMinutesDuring(long during) {
        return formatDuring(0, during / HOUR, during % HOUR / MINUTE);
    }

    public static String formatDayHoursMinutesDuring(long during) {
        return formatDuring(during / DAY, during % DAY / HOUR, during % HOUR / MINUTE);
    }

    /**
     * Leading zero units are left out: "1h 5m", "3m", "2d 0h 7m".
     */
    private static String formatDuring(long days, long hours, long minutes) {
        List<Measure> measures = new ArrayList<>();
        if (days > 0) {
            measures.add(new Measure(days, MeasureUnit.DAY));
        }
        if (days > 0 || hours > 0) {
            measures.add(new Measure(hours, MeasureUnit.HOUR));
        }
        measures.add(new Measure(minutes, MeasureUnit.MINUTE));
        return MeasureFormat.getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.NARROW)
                .formatMeasures(measures.toArray(new Measure[0]));
    }

    /**
     * "HH:mm:ss" of a count of seconds.
     */
    public static String formatHhMmSs(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
