package com.lorsavia.schedule.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.entity.Alarm;
import com.lorsavia.schedule.entity.Bimp;
import com.lorsavia.schedule.entity.ItineraryItemAlarm;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Small helpers shared by the screens.
 */
public class CommonUtil {

	/** The emoji of each type 0 to 11, in the order of the picker (MyTypeBlock). */
	private static final int[] EMOJIS = { R.drawable.emoji_11, R.drawable.emoji_12,
			R.drawable.emoji_13, R.drawable.emoji_14, R.drawable.emoji_21, R.drawable.emoji_22,
			R.drawable.emoji_23, R.drawable.emoji_24, R.drawable.emoji_31, R.drawable.emoji_32,
			R.drawable.emoji_33, R.drawable.emoji_34 };

	/** Minutes before the start of each reminder id 0 to 5, as MyAlarmTimeBlock labels them. */
	private static final int[] ALARM_MINUTES = { 0, 5, 10, 30, 60, 24 * 60 };

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The decor view's token is used, so the keyboard closes whichever view has focus.
	 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	/** Empties the pictures, deleted pictures and position that the add screens share in Bimp. */
	public static void clearBimpCache() {
		Bimp.drr.clear();
		Bimp.del.clear();
		Bimp.map.clear();
		Bimp.max = 0;
	}

	/** An unknown type shows the default emoji. */
	public static void setEmojiBackground(int type, ImageView imageView) {
		// Negative or too-large types fall back to emoji_default instead of indexing past the
		// array.
		boolean known = type >= 0 && type < EMOJIS.length;
		imageView.setBackgroundResource(known ? EMOJIS[type] : R.drawable.emoji_default);
	}

	/**
	 * The alarm dates ("yyyy-MM-dd HH:mm:ss") of the chosen reminder ids before startTime, in the
	 * same format. An unparsable start gives none.
	 */
	public static List<String> buildAlarmTimes(String startTime, List<Integer> ids) {
		List<String> times = new ArrayList<String>();
		Date start = parseDateTime(startTime);
		if (start != null) {
			// Each id must be 0 to 5, or alarmDate throws ArrayIndexOutOfBoundsException. A
			// repeated id gives the same time twice.
			for (int id : ids) {
				// With start 09:00, id 3 gives 08:30 the same day and id 5 gives 09:00 the day
				// before.
				times.add(DateUtils.dateTimeFormat.format(alarmDate(start, id)));
			}
		}
		return times;
	}

	/** The reminder ids whose alarm date before startTime is one of the schedule's alarms. */
	public static List<Integer> matchAlarms(String startTime, List<Alarm> alarms) {
		List<String> dates = new ArrayList<String>();
		for (Alarm alarm : alarms) {
			dates.add(alarm.getAlarm_date());
		}
		return matchAlarmDates(startTime, dates);
	}

	/** The reminder ids whose alarm date before startTime is one of the item's alarms. */
	public static List<Integer> matchItineraryAlarms(String startTime,
			List<ItineraryItemAlarm> alarms) {
		List<String> dates = new ArrayList<String>();
		for (ItineraryItemAlarm alarm : alarms) {
			dates.add(alarm.getAlarm_date());
		}
		return matchAlarmDates(startTime, dates);
	}

	private static List<Integer> matchAlarmDates(String startTime, List<String> dates) {
		List<Integer> ids = new ArrayList<Integer>();
		Date start = parseDateTime(startTime);
		if (start != null) {
			// The ids come out ascending, each at most once, whatever the order of the dates.
			for (int id = 0; id < ALARM_MINUTES.length; id++) {
				// Matching is by exact formatted text, so an alarm stored at another second or in
				// another format matches no id.
				if (dates.contains(DateUtils.dateTimeFormat.format(alarmDate(start, id)))) {
					ids.add(id);
				}
			}
		}
		return ids;
	}

	private static Date alarmDate(Date start, int id) {
		// For example, id 4 (60 minutes) puts the alarm 3,600,000 ms before start.
		return new Date(start.getTime() - ALARM_MINUTES[id] * 60000L);
	}

	private static Date parseDateTime(String dateTime) {
		try {
			return DateUtils.dateTimeFormat.parse(dateTime);
		} catch (ParseException e) {
			return null;
		}
	}

	/** The current time as a last query parameter, so that no cache answers the request. */
	public static String buildTimeParam() {
		// Starts with "&", so the URL must already have a "?" query.
		return "&time=" + new Date().getTime();
	}

	/** Days from the date since to the date date ("yyyy-MM-dd"); 0 when either can't be read. */
	public static int daysBetween(String date, String since) {
		try {
			return daysBetweenDates(DateUtils.dateFormat.parse(since),
					DateUtils.dateFormat.parse(date));
		} catch (ParseException e) {
			return 0;
		}
	}

	/** Whole calendar days from start to end, negative when end is earlier. */
	public static int daysBetweenDates(Date start, Date end) {
		return (int) (dayNumber(end) - dayNumber(start));
	}

	/** Days since the epoch of the date's calendar day in the local time zone. */
	private static long dayNumber(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// The zone and daylight offsets make the division split at local midnight, not UTC
		// midnight. At UTC+8, 23:00 and the next 01:00 fall on different days.
		long local = date.getTime() + calendar.get(Calendar.ZONE_OFFSET)
				+ calendar.get(Calendar.DST_OFFSET);
		return local / (24L * 60 * 60 * 1000);
	}
}
