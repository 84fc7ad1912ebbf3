package com.lorsavia.schedule.calendar.lunar;

import com.lorsavia.schedule.util.DateUtils;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import hirondelle.date4j.DateTime;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日历缓存：农历标签按年缓存，月视图的日期网格和周视图的日期行按页缓存。
 * MonthView uses the names getYearCache/getDayGridCache/getLabelCache/getDayLabel, WeekView the
 * names getYearMap/getDateCache/getLunarCache/getLunarText, CalendarScheduleAdapter getLunarDate.
 * Lunar dates, festivals and solar terms come from the lunar library (com.nlf.calendar).
 */
public class CalendarCache {

	/** Day labels of each loaded year, indexed by day of year - 1. */
	private final Map<Integer, String[]> yearCache = new HashMap<Integer, String[]>();
	/** 6x7 month grids by page. */
	private final Map<Integer, DateTime[][]> dayGridCache = new HashMap<Integer, DateTime[][]>();
	/** 1x7 week rows by page. */
	private final Map<Integer, DateTime[][]> dateCache = new HashMap<Integer, DateTime[][]>();
	/**
	 * Not filled by this class; both are handed out through getLabelCache and getLunarCache.
	 */
	private final Map<Integer, String[][]> labelCache = new HashMap<Integer, String[][]>();
	private final Map<Integer, String[][]> lunarCache = new HashMap<Integer, String[][]>();
	/**
	 * False with the no-argument constructor, so weeks start on Sunday there.
	 */
	private boolean mondayFirst;

	public CalendarCache() {
	}

	/**
	 * Unless lazy, the month grid and the week row of the given date are put in for the page at
	 * once, since MonthView.onMeasure and the first tap read them before any page is drawn.
	 */
	public CalendarCache(int pageIndex, DateTime date, boolean lazy, boolean mondayFirst) {
		this.mondayFirst = mondayFirst;
		if (!lazy) {
			// The month grid and the week row are both kept under the same page index.
			dayGridCache.put(pageIndex, buildDayGrid(date.getYear(), date.getMonth()));
			dateCache.put(pageIndex, buildDates(date.getYear(), date.getMonth(), date.getDay()));
		}
	}

	/**
	 * Six weeks of the month, one row a week, columns from Monday or Sunday; cells outside the
	 * month are null.
	 */
	public DateTime[][] buildDayGrid(int year, int month) {
		DateTime[][] grid = new DateTime[6][7];
		DateTime first = DateUtils.monthStart(year, month);
		// Days from the start of the week to the 1st. With the 1st on a Wednesday and weeks
		// starting on Monday, offset is 2 and day 1 lands in grid[0][2].
		int offset = DateUtils.weekStart(first, mondayFirst).numDaysFrom(first);
		int days = first.getNumDaysInMonth();
		for (int day = 1; day <= days; day++) {
			// The largest cell is 6 + 31 - 1 = 36, row 5, so six rows of seven always hold the
			// month.
			int cell = offset + day - 1;
			grid[cell / 7][cell % 7] = new DateTime(year, month, day, 0, 0, 0, 0);
		}
		return grid;
	}

	/** The week that holds the given day, as one row of seven dates. */
	public DateTime[][] buildDates(int year, int month, int day) {
		DateTime[][] week = new DateTime[1][7];
		DateTime start = DateUtils.weekStart(year, month, day, mondayFirst);
		for (int i = 0; i < 7; i++) {
			// plusDays carries over month and year ends, so the row may hold days of two months.
			week[0][i] = start.plusDays(i);
		}
		return week;
	}

	/** Works out the label of every day of the year. */
	public void loadYear(int year) {
		DateTime day = new DateTime(year, 1, 1, 0, 0, 0, 0);
		// One label per day: 366 in a leap year, else 365.
		String[] labels = new String[day.isLeapYear() ? 366 : 365];
		for (int i = 0; i < labels.length; i++, day = day.plusDays(1)) {
			labels[i] = label(day.getYear(), day.getMonth(), day.getDay());
		}
		yearCache.put(year, labels);
	}

	/**
	 * The label under a day: a festival, led by a space so that the views draw it in the special
	 * colour; else the solar term; else the lunar month on its first day, else the lunar day.
	 */
	public String getDayLabel(int year, int month, int day) {
		// The whole year is worked out on the first ask for any of its days, then read from the
		// cache.
		if (yearCache.get(year) == null) {
			loadYear(year);
		}
		// Index is the day of the year minus 1: 31 December of a leap year is 365.
		return yearCache.get(year)[new DateTime(year, month, day, 0, 0, 0, 0).getDayOfYear() - 1];
	}

	public String getLunarText(int year, int month, int day) {
		// The same label as getDayLabel, under the name WeekView uses.
		return getDayLabel(year, month, day);
	}

	/** 农历日期，如“正月初一”。 */
	public String getLunarDate(int year, int month, int day) {
		Lunar lunar = Solar.fromYmd(year, month, day).getLunar();
		return lunar.getMonthInChinese() + "月" + lunar.getDayInChinese();
	}

	private static String label(int year, int month, int day) {
		Solar solar = Solar.fromYmd(year, month, day);
		Lunar lunar = solar.getLunar();
		List<String> festivals = lunar.getFestivals();
		if (festivals.isEmpty()) {
			// Lunar festivals come before solar ones; only the first festival found is shown.
			festivals = solar.getFestivals();
		}
		if (!festivals.isEmpty()) {
			return " " + festivals.get(0);
		}
		// An empty string means the day is not a solar term.
		if (lunar.getJieQi().length() > 0) {
			return lunar.getJieQi();
		}
		return lunar.getDay() == 1 ? lunar.getMonthInChinese() + "月" : lunar.getDayInChinese();
	}

	public Map<Integer, String[]> getYearCache() {
		// The live map, not a copy: changes made by a caller go into the cache.
		return yearCache;
	}

	public Map<Integer, String[]> getYearMap() {
		return yearCache;
	}

	public Map<Integer, DateTime[][]> getDayGridCache() {
		return dayGridCache;
	}

	public Map<Integer, DateTime[][]> getDateCache() {
		return dateCache;
	}

	public Map<Integer, String[][]> getLabelCache() {
		return labelCache;
	}

	public Map<Integer, String[][]> getLunarCache() {
		return lunarCache;
	}
}
