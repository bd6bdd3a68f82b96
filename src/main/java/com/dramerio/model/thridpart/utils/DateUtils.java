package com.dramerio.model.thridpart.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates for the screens, in the device's time zone. Times are milliseconds since the epoch unless
 * a name says otherwise; day ranges start at midnight. The text forms are
 * "yyyy-MM-dd HH:mm:ss" (times, as the server sends them), "yyyy-MM-dd" (days), "MM-dd" (chart
 * axis labels) and "HH:mm:ss" (a time within a day).
 */
public class DateUtils {

    private static final String FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";
    private static final String FORMAT_YMD = "yyyy-MM-dd";
    private static final String FORMAT_MD = "MM-dd";
    private static final String FORMAT_FILE = "yyyyMMddHHmmssSSS";
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static DateUtils instance;

    public static synchronized DateUtils getInstance() {
        if (instance == null) {
            instance = new DateUtils();
        }
        return instance;
    }

    /** The hour of the day, 0 to 23. */
    public static int getHour(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /** Now, as "yyyy-MM-dd HH:mm:ss". */
    public String createDate() {
        return createDate(System.currentTimeMillis());
    }

    /** The time millis as "yyyy-MM-dd HH:mm:ss". */
    public String createDate(long millis) {
        return format(FORMAT_YMDHMS, millis);
    }

    /**
     * A time the server sent, as "yyyy-MM-dd HH:mm:ss": either a time text (with at least the
     * day) or a number of seconds (ten digits or fewer) or milliseconds since the epoch. Blank
     * gives ""; anything else is returned as it is.
     */
    public String createDate(String time) {
        if (TextUtils.isEmpty(time) || time.trim().isEmpty()) {
            return "";
        }
        String text = time.trim();
        if (text.matches("\\d{1,13}")) {
            long value = Long.parseLong(text);
            return createDate(text.length() <= 10 ? value * 1000 : value);
        }
        Date date = parse(FORMAT_YMDHMS, text);
        if (date == null) {
            date = parse(FORMAT_YMD, text);
        }
        return date == null ? time : createDate(date.getTime());
    }

    /** "yyyy-MM-dd HH:mm:ss" to milliseconds; 0 when blank or not a time. */
    public long convertoDate(String time) {
        Date date = TextUtils.isEmpty(time) ? null : parse(FORMAT_YMDHMS, time.trim());
        return date == null ? 0 : date.getTime();
    }

    /** "yyyy-MM-dd" (anything after the day is ignored) to the day's midnight in milliseconds; 0 when not a day. */
    public long convertoDateYMD(String day) {
        Date date = TextUtils.isEmpty(day) ? null : parse(FORMAT_YMD, day.trim());
        return date == null ? 0 : date.getTime();
    }

    /** Today as "yyyy-MM-dd". */
    public String createDateToYMD() {
        return createDateToYMD(0);
    }

    /** The day daysBack days before today as "yyyy-MM-dd"; 6 gives the first day of the last seven. */
    public String createDateToYMD(int daysBack) {
        return format(FORMAT_YMD, formatDateToSeconds(daysBack));
    }

    public String createDateToYMD(Date date) {
        return format(FORMAT_YMD, date.getTime());
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public String createDateToYMDHMS() {
        return createDate();
    }

    /**
     * Midnight, in milliseconds, of the day daysBack days before today: 0 is the start of today,
     * 6 the start of the last seven days, -1 the start of tomorrow (the end of today).
     */
    public long formatDateToSeconds(int daysBack) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        toMidnight(calendar);
        calendar.add(Calendar.DAY_OF_MONTH, -daysBack);
        return calendar.getTimeInMillis();
    }

    /** The midnight that starts the day of millis, as "yyyy-MM-dd HH:mm:ss". */
    public String getTimeZero(long millis) {
        return createDate(dayStart(millis));
    }

    /** The midnight, in milliseconds, that starts the day of millis. */
    public long dayStart(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        toMidnight(calendar);
        return calendar.getTimeInMillis();
    }

    /** Now, as a file name stem: "yyyyMMddHHmmssSSS". */
    public String createTimeStr() {
        return format(FORMAT_FILE, System.currentTimeMillis());
    }

    /**
     * Where the time wholeMillis lies within the day that starts at dayStartMillis, in
     * milliseconds; times before that day give 0 and times after it give the day's length.
     */
    public Long getCurDayMillisFromWholeMillis(long wholeMillis, long dayStartMillis) {
        long offset = wholeMillis - dayStartMillis;
        return Math.max(0, Math.min(DAY, offset));
    }

    /** A time within a day, in milliseconds since its midnight, as "HH:mm:ss". */
    public String createTime(long dayMillis) {
        long seconds = Math.max(0, dayMillis) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Labels ("MM-dd") for the days + 1 ticks of a chart of the last days days. The chart puts
     * day k of the range at tick k + 1, so tick 0 names the day before the range and the last
     * tick its last day: today when includeToday, else yesterday. (7, true) on 10 March gives
     * 03-03, 03-04 ... 03-10.
     */
    public String[] createDateByDays(int days, boolean includeToday) {
        long lastDay = formatDateToSeconds(includeToday ? 0 : 1);
        String[] labels = new String[days + 1];
        for (int i = 0; i <= days; i++) {
            labels[i] = format(FORMAT_MD, addDays(lastDay, i - days));
        }
        return labels;
    }

    /**
     * Labels ("MM-dd") for the count ticks of a month chart with daysPerTick days between ticks,
     * for the range {start, end} ("yyyy-MM-dd", anything after the day ignored). The chart puts
     * a day (days after start) / daysPerTick ticks from the axis start, so tick i stands for
     * start + i * daysPerTick. Labels are "" when the range has no readable start.
     */
    public String[] createDateByMonth(int count, int daysPerTick, String[] range) {
        String[] labels = new String[count];
        Date start = range == null || range.length == 0 || range[0] == null ? null : parse(FORMAT_YMD, range[0].trim());
        for (int i = 0; i < count; i++) {
            labels[i] = start == null ? "" : format(FORMAT_MD, addDays(start.getTime(), i * daysPerTick));
        }
        return labels;
    }

    private static long addDays(long millis, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }

    private static void toMidnight(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    /** Reads the leading part of text that matches pattern; null when it does not. */
    private static Date parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
