package com.solriria.admin.utils;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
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
                    // A new formatter is made on each call because SimpleDateFormat is not
                    // thread-safe. Parsing is lenient, so month 13 rolls into the next year
                    // instead of failing.
                    return new SimpleDateFormat(pattern, Locale.US).parse(date.trim()).getTime();
                } catch (ParseException ignored) {
                }
            }
        }
        // 0 is also the epoch itself, so callers cannot tell a failure from that moment.
        return 0;
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    public static String getMM_dd(String date) {
        // Unparsable text becomes 0, which formats in the local zone as "01-01", or "12-31" west
        // of UTC.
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
        // Integer division truncates toward zero: 36 hours gives 1 and -36 hours gives -1. A
        // 23-hour day across a daylight-saving change gives 0.
        return (getLongTime(to) - getLongTime(from)) / DAY;
    }

    /**
     * Time since the given moment in the current language, e.g. "5 minutes ago".
     */
    public static String getJetLag(long time) {
        // The resolution is minutes; a moment in the future reads as "in ...".
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static String formatHoursMinutesDuring(long during) {
        // Hours are not capped at 24: 90,000,000 ms gives "25h 0m".
        return formatDuring(0, during / HOUR, during % HOUR / MINUTE);
    }

    public static String formatDayHoursMinutesDuring(long during) {
        // The same 90,000,000 ms gives "1d 1h 0m". Seconds are dropped.
        return formatDuring(during / DAY, during % DAY / HOUR, during % HOUR / MINUTE);
    }

    /**
     * Leading zero units are left out: "1h 5m", "3m", "2d 0h 7m"; in Chinese "1小时5分钟".
     */
    private static String formatDuring(long days, long hours, long minutes) {
        // Only the language is compared, so every Chinese region gets the Chinese units.
        boolean chinese = Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage());
        String[] units = chinese ? new String[]{"天", "小时", "分钟"} : new String[]{"d", "h", "m"};
        String separator = chinese ? "" : " ";
        StringBuilder text = new StringBuilder();
        if (days > 0) {
            text.append(days).append(units[0]).append(separator);
        }
        // Hours are shown whenever days are, even when zero, so the units stay in step.
        if (days > 0 || hours > 0) {
            text.append(hours).append(units[1]).append(separator);
        }
        return text.append(minutes).append(units[2]).toString();
    }

    /**
     * "HH:mm:ss" of a count of seconds.
     */
    public static String formatHhMmSs(long seconds) {
        // For example, 3725 gives "01:02:05". More than 99 hours widens the field: 360000 gives
        // "100:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
