package com.lorsavia.schedule.calendar.utils;

import com.lorsavia.schedule.util.DateUtils;
import com.nlf.calendar.Holiday;
import com.nlf.calendar.util.HolidayUtil;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * 法定节假日（休）和调休上班日（班），取自 lunar 库的国务院放假安排。
 * MonthView asks for getRestDays/getWorkDays, WeekView for getHolidays/getWorkdays: one rule.
 */
public class JudgeIsOrNotHolidayUtil {

	private static List<DateTime> restDays;
	private static List<DateTime> workDays;

	/**
	 * Both lists are filled by one load, so the first call to either getter fills the other as
	 * well. Synchronized, so the load runs once.
	 */
	public static synchronized List<DateTime> getRestDays() {
		if (restDays == null) {
			load();
		}
		return restDays;
	}

	public static synchronized List<DateTime> getWorkDays() {
		if (workDays == null) {
			load();
		}
		return workDays;
	}

	/**
	 * Not synchronized itself, but it goes through the synchronized getter.
	 */
	public static List<DateTime> getHolidays() {
		return getRestDays();
	}

	public static List<DateTime> getWorkdays() {
		return getWorkDays();
	}

	private static void load() {
		restDays = new ArrayList<DateTime>();
		workDays = new ArrayList<DateTime>();
		// Every year the library has an arrangement for; the list ends at its last year.
		for (int year = 2001; ; year++) {
			List<Holiday> holidays = HolidayUtil.getHolidays(year);
			if (holidays.isEmpty()) {
				break;
			}
			for (Holiday holiday : holidays) {
				DateTime day = DateUtils.parseDateTime(holiday.getDay());
				(holiday.isWork() ? workDays : restDays).add(day);
			}
		}
	}
}
