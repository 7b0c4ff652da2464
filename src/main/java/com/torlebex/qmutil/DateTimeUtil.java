/*
 * Static helpers that read the current time through Calendar, format and parse date strings with
 * SimpleDateFormat, and test whether two instants fall on the same or nearby days. Every
 * formatting or parsing method builds its own SimpleDateFormat inside the call, so no formatter
 * instance is shared between threads. Zone-dependent results follow the JVM default time zone, so
 * they shift if that default changes. Parsing methods catch failures and return a fallback such as
 * 0, false or null instead of throwing. The private toDay helper backs the millisecond and second
 * same-day checks, and getNaturalDays builds on isInSameDay2 and getStartOfSomeToday.
 */
package com.torlebex.qmutil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtil {

    /**
     * 1天的秒数
     */
    public static final int SECONDS_IN_DAY = 60 * 60 * 24;
    /**
     * 1天的毫秒数
     */
    public static final long MILLIS_IN_DAY = SECONDS_IN_DAY * 1000L;
    /**
     * 7天的毫秒数
     */
    public static final long SEVEN_IN_DAY = MILLIS_IN_DAY * 7;

    public static final String FORMAT_DEFAULT = "yyyy-MM-dd HH:mm:ss";

    private static HashMap<String, Integer> dayHashMap = new HashMap<>();


    /**
     * 获取当前日历的日
     *
     * @return int 1-31
     */
    public static int getMonthDay() {
        final Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取当前日历的星期几
     * (中国的习惯周一是第一天，周日是最后一天)
     *
     * @return 1-7  表示 周一到周日
     */
    public static int getWeeklyDay() {
        final Calendar cal = Calendar.getInstance();
        // Calendar numbers Sunday as 1 and Saturday as 7, so subtracting 1 gives Monday 1 through
        // Saturday 6 and Sunday 0, which the next line remaps to 7.
        int calDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return calDay != 0 ? calDay : 7;
    }


    /**
     * 获取当前日历的年、月(从0开始)、日拼接成的字符串
     *
     * @return 拼接后的日期字符串
     */

    @SuppressWarnings("unused")
    public static String getDateStr() {
        final Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // The values are converted without zero padding, so a single-digit month or day adds one
        // character, not two.
        return TextUtil.appendStrings(String.valueOf(year), String.valueOf(month), String.valueOf(day));
    }

    /**
     * 获取某个field的值
     *
     * @param field
     *         对应与日历上的参数的域
     *
     * @return 参数关系的值的
     */

    public static int getDateTime(int field) {
        // The field argument is a Calendar constant such as Calendar.HOUR_OF_DAY, read from a
        // calendar set to the default zone and the Chinese locale.
        return Calendar.getInstance(TimeZone.getDefault(), Locale.CHINESE).get(field);
    }

    /**
     * 获取默认时间的字符串 yyyy-MM-dd HH:mm:ss
     *
     * @return String 字符串
     */
    public static String getDefaultDateTime() {
        return getFormatTime(FORMAT_DEFAULT);
    }

    /***
     * 获取指定格式的时间字符串
     * '''
     * yyyy-MM-dd HH:mm:ss
     * yyyy-MM-dd hh:mm:ss
     * '''
     * @param formatTime 格式
     */
    @SuppressWarnings("SimpleDateFormat")
    public static String getFormatTime(String formatTime) {
        TimeZone zone = TimeZone.getDefault();
        SimpleDateFormat sdf = new SimpleDateFormat(formatTime);
        sdf.setTimeZone(zone);
        return sdf.format(new Date());
    }

    /***
     * 获取指定格式的时间字符串
     * '''
     * yyyy-MM-dd HH:mm:ss
     * yyyy-MM-dd hh:mm:ss
     * '''
     * @param formatTime 格式
     * @param days       天数
     */
    @SuppressWarnings("SimpleDateFormat")
    public static String getFormatTime(long days, String formatTime) {
        // Days may be negative to move into the past. Each day counts as exactly 24 hours, so
        // across a daylight-saving change the formatted clock time moves by an hour.
        Date date = new Date(System.currentTimeMillis() + days * MILLIS_IN_DAY);
        TimeZone zone = TimeZone.getDefault();
        SimpleDateFormat sdf = new SimpleDateFormat(formatTime);
        sdf.setTimeZone(zone);
        return sdf.format(date);
    }

    /**
     * 返回满足 yyyy-MM-dd HH:mm:ss 格式的日期差值
     */
    public static long getDefferences(String dateStr1, String dateStr2) {

        return getDefferences(dateStr1, dateStr2, "yyyy-MM-dd HH:mm:ss");
    }


    /**
     * 获取两个日期的差值(毫秒，取绝对值)
     * @param dateStr1 日期1
     * @param dateStr2 日期2
     * @param formatStr 日期格式
     */
    @SuppressWarnings("SimpleDateFormat")
    public static long getDefferences(String dateStr1, String dateStr2, String formatStr) {
        TimeZone zone = TimeZone.getDefault();
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        sdf.setTimeZone(zone);
        long difference = 0;
        try {
            Date date1 = sdf.parse(dateStr1);
            Date date2 = sdf.parse(dateStr2);
            // The absolute value makes argument order irrelevant: "… 00:00:00" and "… 00:01:30"
            // give 90000 either way. A parse failure leaves difference at 0, the same result as
            // two equal times.
            difference = Math.abs(date1.getTime() - date2.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return difference;
    }


    /**
     * 比较两个时间大小，按指定格式解析
     *
     * @return 小于为true， 大于、等于为false
     */
    public static boolean compareDefferences(String dateStr1, String dateStr2, String formatStr) {
        TimeZone zone = TimeZone.getDefault();
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        sdf.setTimeZone(zone);
        try {
            Calendar c1 = Calendar.getInstance();
            Date date1 = sdf.parse(dateStr1);
            c1.setTime(date1);

            Calendar c2 = Calendar.getInstance();
            Date date2 = sdf.parse(dateStr2);
            c2.setTime(date2);
            // Calendar.compareTo returns -1, 0 or 1, so only a strictly earlier first date yields
            // true. Equal dates, a later first date and parse failures all fall through to false.
            if (c1.compareTo(c2) == -1) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 切换日期的格式
     * '''
     * 比如 formatStr 2017-02-26
     * srcTimeFormatText yyyy-MM-dd
     * return formatTimeText yyyy年MM月dd日
     *
     * @return formatTimeText
     */
    @SuppressWarnings("SimpleDateFormat")
    public static String getFormatTimeByDateStr(String formatStr, String srcTimeFormatText,
                                                String formatTimeText) {

        // Neither formatter has a zone set, so both use the default zone and the parsed wall-clock
        // fields carry over unchanged into the output pattern.
        SimpleDateFormat sdf = new SimpleDateFormat(srcTimeFormatText);
        SimpleDateFormat formatTimeSdf = new SimpleDateFormat(formatTimeText);
        try {
            Date date = sdf.parse(formatStr);
            return formatTimeSdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when parsing fails, so callers must handle null.
        return null;
    }


    /*
    yyyy-MM-dd HH:mm:ss
     */
    @SuppressWarnings("SimpleDateFormat")
    public static long getlongdate(String date) {
        long time = 0;

        TimeZone zone = TimeZone.getDefault();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        sdf.setTimeZone(zone);

        try {
            Date date1 = sdf.parse(date);
            time = date1.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns epoch milliseconds, or 0 when the string does not match the pattern.
        return time;
    }


    /**
     * 是否是同一天，注意本角度与自然天的不同[如果跨时区的会出现问题]
     *
     * @param time1 the first millis
     * @param time2 the seconds millis
     */
    @SuppressWarnings("JavaDoc")
    @Deprecated
    public static boolean isInSameDay(long time1, long time2) {
        // Non-positive timestamps are treated as never being on the same day as anything.
        if (time1 <= 0 || time2 <= 0) {
            return false;
        }
        //时间差太大的话，直接判定不在同一天[大约差了10天]
        final long diff = time1 - time2;
        if (Math.abs(diff) > 889032704L) {
            return false;
        }
        Calendar calendar1 = Calendar.getInstance();
        Date date1 = new Date(time1);
        calendar1.setTime(date1);
        // Calendar.DATE is the day of the month, so only that number is compared once the distance
        // check above has passed.
        int day1 = calendar1.get(Calendar.DATE);

        Calendar calendar2 = Calendar.getInstance();
        Date date2 = new Date(time2);
        calendar2.setTime(date2);
        int day2 = calendar2.get(Calendar.DATE);

        return day1 == day2;

    }


    /**
     * 日历上是否为同一天
     *
     * @param time1 the first millis
     * @param time2 the seconds millis
     */
    @SuppressWarnings({"JavaDoc", "SimpleDateFormat"})
    public static boolean isInSameDay2(long time1, long time2) {
        boolean result = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Date date1 = new Date();
        date1.setTime(time1);
        // Both instants are rendered as local yyyy-MM-dd strings, so equal strings mean the same
        // calendar date in the default zone.
        String timeStr1 = sdf.format(date1);

        Date date2 = new Date();
        date2.setTime(time2);
        String timeStr2 = sdf.format(date2);

        if (TextUtil.isNotEmpty(timeStr1) && timeStr1.equals(timeStr2)) {
            result = true;
        }
        return result;
    }

    /**
     * 是否是同一天
     *
     * @param time1 the first millis
     * @param time2 the seconds millis
     */
    public static boolean isSameDayOfMillis(long time1, long time2) {
        long delta = time1 - time2;
        // The delta test runs first and short-circuits, so toDay is computed only for instants
        // less than 24 hours apart.
        return delta < 1 * MILLIS_IN_DAY && delta > -1 * MILLIS_IN_DAY && toDay(time1) == toDay(time2);
    }

    /**
     * 是否是同一天
     *
     * @param time1 the first sceonds
     * @param time2 the seconds seconds
     */
    public static boolean isSameDayOfSeconds(long time1, long time2) {
        long delta = time1 - time2;
        // Seconds are scaled to milliseconds so the same toDay day numbering applies.
        return delta < SECONDS_IN_DAY && delta > -1 * SECONDS_IN_DAY
                && toDay(time1 * 1000) == toDay(time2 * 1000);
    }

    /**
     * 是否是七天以内
     *
     * @param time1 the first sceonds
     * @param time2 the seconds seconds
     */
    @SuppressWarnings("unused")
    public static boolean isSevenDayOfSeconds(long time1, long time2) {
        long delta = time1 - time2;
        // Both bounds are strict: a gap of exactly 604800 seconds, seven days, gives false.
        return delta < 7 * SECONDS_IN_DAY && delta > -7 * SECONDS_IN_DAY;
    }

    /**
     * 时间戳转日期
     *
     * @return 不同格式的日期字符串
     */
    public static String transferLongToDate(String dateFormat, long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millis);
        return sdf.format(date);
    }


    private static long toDay(long millis) {
        // Shifts UTC milliseconds by the zone offset at that instant and then counts whole days,
        // giving a local day number. With a +8 hour offset, 57,600,000 ms plus 28,800,000 is
        // 86,400,000, which is day 1.
        return (millis + TimeZone.getDefault().getOffset(millis)) / MILLIS_IN_DAY;
    }


    public static int getSecondsInDay() {
        final Calendar cal = Calendar.getInstance();
        int hours = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        // Seconds elapsed since local midnight: at 01:02:03 this is 3600 + 120 + 3 = 3723.
        return hours * 60 * 60 + minute * 60 + second;
    }

    public static Long getStartOfSomeToday(long time) {
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // Zeroing the four fields in the default zone gives the epoch milliseconds of local
        // midnight on the day containing time.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * 获取当前小时
     *
     * @return int
     */
    public static int getDateHour() {
        final Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 比较周时间和月日期
     *
     * @return true if week/ month is equal to that of current date or it is {0|0}
     */
    public static boolean compareWeekDayAndMonthDay(int week, int month) {
        //获取当前日历
        Calendar cal = Calendar.getInstance();
        //获取当前星期
        int calDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (calDay == 0) {
            calDay = 7;
        }
        //获取当前月天
        int calMonth = cal.get(Calendar.DAY_OF_MONTH);

        // week uses the 1–7 Monday-to-Sunday numbering and month is a day of the month. Either one
        // matching returns true, and passing 0 for both matches every day.
        return week == calDay || calMonth == month || (week == 0 && month == 0);
    }

    public static int getNaturalDays(long time1, long time2) {
        if (isInSameDay2(time1, time2)) {
            return 0;
        }
        // Swaps the two values with addition and subtraction and no temporary variable, so time1
        // is always the earlier instant afterwards.
        if (time1 > time2) {
            time1 += time2;
            time2 = time1 - time2;
            time1 -= time2;
        }
        // Counts from the start of the day after the earlier time. Mon 10:00 to Wed 08:00 spans 32
        // hours from Tue 00:00: one whole day, plus one, gives 2, and Wed 00:00 also gives 2.
        time1 += DateTimeUtil.MILLIS_IN_DAY;
        // Whole days are counted in long division, so a time just before midnight is not rounded up.
        return (int) ((time2 - getStartOfSomeToday(time1)) / (MILLIS_IN_DAY)) + 1;
    }

    /**
     * 秒数转为分钟数
     * '''
     * 比如120秒转为2分钟
     *
     * @return int
     */
    public static int secondTOMin(String second) {
        if (TextUtil.isEmpty(second)) {
            return 0;
        }
        Double seconds;
        try {
            seconds = Double.parseDouble(second);
        } catch (Exception e) {
            // Text that is not a number counts as zero seconds, the same as empty input.
            seconds = 0.0;
        }
        // Whole hours and the leftover minutes are recombined, so the result is total minutes with
        // any partial minute dropped: "3725" gives 1 hour plus 2 minutes, returned as 62.
        Integer hours = (int) (seconds / 3600);
        Integer min = (int) ((seconds / 60) - hours * 60);
        return hours * 60 + min;
    }

    /**
     * 获取今天开始时间
     *
     * @return today's start time
     */
    public static long startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Divides by 1000, so the result is in epoch seconds, not milliseconds.
        return calendar.getTime().getTime() / 1000;
    }

    /**
     * 获取今天结束之间
     *
     * @return today's end time
     */
    public static long endOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        // Integer division drops the 999 milliseconds, so the value is the epoch second of
        // 23:59:59 local time.
        return calendar.getTime().getTime() / 1000;
    }

    /**
     * 获取任一天开始之间
     *
     * @param dateStr the date's format yyyy-MM-dd
     * @return date's start time
     */
    @SuppressWarnings("SimpleDateFormat") public static long getAppointDateOfDayFirstSecond(String dateStr) {
        SimpleDateFormat sdt = new SimpleDateFormat("yyyy-MM-dd");
        long dateMillis = 0L;
        try {
            // Returns epoch milliseconds of local midnight for the parsed date, unlike
            // startOfToday, which returns seconds. An unparseable string gives 0.
            dateMillis = sdt.parse(dateStr).getTime();
        } catch (ParseException e) {
            dateMillis = 0L;
        }
        return dateMillis;
    }

}
