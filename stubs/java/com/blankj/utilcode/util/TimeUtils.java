package com.blankj.utilcode.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for blankj AndroidUtilCode's TimeUtils: parsing, formatting, the Chinese week day and
 * the span between two times.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static Date string2Date(String time, DateFormat format) {
        try {
            return format.parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String date2String(Date date, DateFormat format) {
        return format.format(date);
    }

    /** |time1 - time2| in the given unit of milliseconds. */
    public static long getTimeSpan(String time1, String time2, DateFormat format, int unit) {
        return Math.abs(string2Date(time1, format).getTime() - string2Date(time2, format).getTime()) / unit;
    }

    public static String getChineseWeek(String time, DateFormat format) {
        return new SimpleDateFormat("EEEE", Locale.CHINA).format(string2Date(time, format));
    }
}
