/*
 * Date helpers for the calendar and schedule screens, built on date4j DateTime and on java.util
 * Calendar and SimpleDateFormat. Month and week bounds are computed as DateTime values at
 * midnight. Text dates in "yyyy-MM-dd" and "yyyy-MM-dd HH:mm:ss" go through two shared formatters,
 * and the private parse falls back to the current time when the text is null or does not parse.
 * The class also reads EXIF dates and positions from pictures, and sizes a ListView to the full
 * height of its rows.
 */
package com.lorsavia.schedule.util;

import android.media.ExifInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import hirondelle.date4j.DateTime;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtils {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd");
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    /**
     * Midnight on the first of the month. The month runs from 1 to 12, as date4j numbers it.
     */
    public static DateTime monthStart(int year, int month) {
        return new DateTime(year, month, 1, 0, 0, 0, 0);
    }

    public static DateTime monthStart(DateTime month) {
        return monthStart(month.getYear(), month.getMonth());
    }

    public static DateTime monthEnd(int year, int month) {
        DateTime month_start = monthStart(year, month);
        // Adds the number of days in the month minus one to the first, so a 30-day month ends on
        // the 1st plus 29, the 30th.
        DateTime month_end = month_start.plusDays(month_start
                .getNumDaysInMonth() - 1);
        return month_end;
    }

    public static DateTime monthEnd(DateTime month) {

        return monthEnd(month.getYear(), month.getMonth());

    }

    public static DateTime weekStart(int year, int month, int day,
                                     boolean monday_first_day_of_week) {

        DateTime date = new DateTime(year, month, day, 0, 0, 0, 0);

        // date4j numbers weekdays from 1 (Sunday) to 7 (Saturday). With Monday first, a Wednesday
        // (4) steps back 2 days to Monday, and a Sunday gives -1, which becomes 6 so it goes back
        // to the previous Monday. With Sunday first, the same Wednesday steps back 3 days.
        int dayOfWeek = 0;
        if (monday_first_day_of_week) {

            dayOfWeek = date.getWeekDay() - 2;
            if (dayOfWeek < 0) {
                dayOfWeek = 6;

            }

        } else {
            dayOfWeek = date.getWeekDay() - 1;
        }

        return date.minusDays(dayOfWeek);

    }

    public static DateTime weekStart(DateTime date,
                                     boolean monday_first_day_of_week) {
        return weekStart(date.getYear(), date.getMonth(), date.getDay(),
                monday_first_day_of_week);
    }

    public static DateTime weekEnd(int year, int month, int day,
                                   boolean monday_first_day_of_week) {
        DateTime week_start = weekStart(year, month, day,
                monday_first_day_of_week);
        // Six days after the start, so the end is the last day of the week, inclusive.
        DateTime week_end = week_start.plusDays(6);
        return week_end;
    }

    public static DateTime weekEnd(DateTime date,
                                   boolean monday_first_day_of_week) {
        return weekEnd(date.getYear(), date.getMonth(), date.getDay(),
                monday_first_day_of_week);
    }

    public static String formatDate(DateTime date) {

        // date4j's "YYYY-MM-DD" tokens produce the same text as dateFormat's "yyyy-MM-dd", so the
        // output can be parsed back with parseDate.
        return date.format("YYYY-MM-DD");

    }

    public static Date parseDate(String date) throws ParseException {
        return dateFormat.parse(date);
    }

    public static DateTime toDateTime(Date src) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.setTime(src);
        // Only year, month and day are kept, and the time is set to midnight. Calendar's 0-based
        // month is shifted to date4j's 1-based one.
        DateTime dateTime = new DateTime(c.get(Calendar.YEAR),
                c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), 0, 0,
                0, 0);
        return dateTime;
    }

    /**
     * Returns null when the text is not "yyyy-MM-dd", after printing the stack trace.
     */
    public static DateTime parseDateTime(String date) {
        DateTime date_time = null;
        try {
            date_time = toDateTime(parseDate(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date_time;
    }

    public static String weekdayName(String date) {

        // If the text does not parse, the calendar stays at the current time, so today's weekday
        // name is returned. Calendar's DAY_OF_WEEK numbers Sunday as 1 and Saturday as 7, as the
        // cases below follow.
        Calendar calendar = Calendar.getInstance();
        Date date1 = null;
        try {
            date1 = dateFormat.parse(date);
            calendar.setTime(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int i = calendar.get(Calendar.DAY_OF_WEEK);
        String week = "";
        switch (i) {
            case 1:
                week = "周日";
                break;
            case 2:
                week = "周一";
                break;
            case 3:
                week = "周二";
                break;
            case 4:
                week = "周三";
                break;
            case 5:
                week = "周四";
                break;
            case 6:
                week = "周五";
                break;
            case 7:
                week = "周六";
                break;
        }
        return week;
    }

    /**
     * The list's layout params must already be set. getView is called with no convertView, so each
     * row is built anew only to be measured. For example, three 100-pixel rows with 2-pixel
     * dividers give 300 + 2 × 2 = 304.
     */
    static public void setListViewHeight(ListView list_view) {

        ListAdapter list_adapter = list_view.getAdapter();
        if (list_adapter != null) {
            int totalHeight = 0;
            for (int i = 0, count = list_adapter.getCount(); i < count; i++) { // listAdapter.getCount()返回数据项的数目
                View listItem = list_adapter.getView(i, null, list_view); // 计算子项View 的宽高
                if (listItem != null) {
                    listItem.measure(View.MeasureSpec.makeMeasureSpec(
                            View.MeasureSpec.UNSPECIFIED,
                            View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                            .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
                }
            }

            ViewGroup.LayoutParams params = list_view.getLayoutParams();
            params.height = totalHeight
                    + (list_view.getDividerHeight() * (list_adapter.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
            list_view.setLayoutParams(params);

        }
    }

    public static DateTime today() {
        return DateUtils.toDateTime(new Date());
    }

    /**
     * In date4j's numbering, 1 and 7 are Sunday and Saturday. A null date counts as not a weekend.
     */
    public static boolean isWeekend(DateTime date) {
        if (date != null) {
            int week_day_value = date.getWeekDay();
            if (week_day_value == 1 || week_day_value == 7) {
                return true;
            }
        }
        return false;
    }

    /*
     * 新版界面 (G2) 的日期方法.
     */

    /** Today, "yyyy-MM-dd". */
    public static String getToday() {
        return dateFormat.format(new Date());
    }

    /** Now, "yyyy-MM-dd HH:mm:ss". */
    public static String getNowTime() {
        return dateTimeFormat.format(new Date());
    }

    /** Now, "HH:mm", the form of the daily reminder time. */
    public static String currentTime() {
        return new SimpleDateFormat("HH:mm").format(new Date());
    }

    /**
     * Only the minute field of the current time, from 0 to 59, without the hour.
     */
    public static int currentMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static String formatDateWithFormatter(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /** "yyyy-MM-dd" moved by the given days. */
    public static String addDays(String date, int days) {
        // Parses the text, shifts it with date4j and formats it back, so month ends are crossed.
        // For example, the 30th of a 31-day month plus 3 days gives the 2nd of the next month.
        return formatDate(parseDateTime(date).plusDays(days));
    }

    /** "yyyy-MM-dd"; other text gives now. */
    public static Calendar parseCalendar(String date) {
        return parse(dateFormat, date);
    }

    /** "yyyy-MM-dd HH:mm:ss"; null or other text gives now. */
    public static Calendar toCalendar(String dateTime) {
        return parse(dateTimeFormat, dateTime);
    }

    /** "HH:mm" today; other text gives now. */
    public static Calendar parseTime(String time) {
        Calendar calendar = Calendar.getInstance();
        // Only the hour and minute are copied onto today's calendar. Seconds and milliseconds keep
        // the values of the moment of the call.
        Calendar parsed = parse(new SimpleDateFormat("HH:mm"), time);
        calendar.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
        return calendar;
    }

    /**
     * Starts from now and replaces it only when the text parses, so a failure shows only as the
     * printed trace.
     */
    private static Calendar parse(SimpleDateFormat format, String text) {
        Calendar calendar = Calendar.getInstance();
        if (text != null) {
            try {
                calendar.setTime(format.parse(text));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return calendar;
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    /** The alarm time of an item: its start time ("yyyy-MM-dd HH:mm:ss") moved by the minutes. */
    public static String getAlarmDate(String startTime, Integer minutes) {
        // Negative minutes move the alarm before the start. For example, a start of 09:00:00 with
        // -15 gives 08:45:00.
        Calendar calendar = toCalendar(startTime);
        calendar.add(Calendar.MINUTE, minutes);
        return dateTimeFormat.format(calendar.getTime());
    }

    /** When a moment was made: "MM-dd HH:mm". */
    public static String formatMomentDate(long millis) {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(millis));
    }

    /** The days from today to the end date ("yyyy-MM-dd"), as "还剩N天", or "已结束". */
    public static String getDefaultDays(String endDate) {
        DateTime end = parseDateTime(endDate);
        if (end == null) {
            return "";
        }
        // numDaysFrom counts whole days from today to the end date. The end date itself gives
        // "还剩0天", and any day after it gives "已结束".
        int days = today().numDaysFrom(end);
        return days < 0 ? "已结束" : "还剩" + days + "天";
    }

    /** "yyyy-MM-dd" to "M月". */
    public static String formatToMonth(String date) {
        // Calendar months are 0-based, hence the +1. Text that does not parse gives the current
        // month.
        return parseCalendar(date).get(Calendar.MONTH) + 1 + "月";
    }

    /** "yyyy-MM-dd" to the day, "dd". */
    public static String formatToDay(String date) {
        return new SimpleDateFormat("dd").format(parseCalendar(date).getTime());
    }

    public static String formatToYear(String date) {
        return String.valueOf(parseCalendar(date).get(Calendar.YEAR));
    }

    /**
     * The date ("yyyy-MM-dd"), latitude and longitude where the first picture that holds them was
     * taken (EXIF); empty strings when none does.
     */
    public static String[] parseImageInfo(List<String> paths) {
        // Index 0 holds the date, 1 the latitude and 2 the longitude. Each slot is filled from the
        // first picture that has it, so the date and the position may come from different
        // pictures.
        String[] info = {"", "", ""};
        if (paths == null) {
            return info;
        }
        for (String path : paths) {
            try {
                ExifInterface exif = new ExifInterface(path);
                String taken = exif.getAttribute(ExifInterface.TAG_DATETIME);
                if (info[0].isEmpty() && taken != null) {
                    // EXIF stores the date as "yyyy:MM:dd HH:mm:ss". If that parse throws, the
                    // catch below skips the position check for the same picture.
                    info[0] = dateFormat.format(new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").parse(taken));
                }
                float[] latLng = new float[2];
                if (info[1].isEmpty() && exif.getLatLong(latLng)) {
                    info[1] = String.valueOf(latLng[0]);
                    info[2] = String.valueOf(latLng[1]);
                }
            } catch (IOException | ParseException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

}
