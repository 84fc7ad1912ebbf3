package com.lorsavia.schedule.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorsavia.schedule.calendar.lunar.CalendarCache;
import com.lorsavia.schedule.calendar.utils.JudgeIsOrNotHolidayUtil;

import hirondelle.date4j.DateTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarCacheTest {

	private static DateTime day(int y, int m, int d) {
		return new DateTime(y, m, d, 0, 0, 0, 0);
	}

	/** Labels under the days: festivals (space-led), solar terms, lunar month starts, lunar days. */
	@Test
	public void lunarLabelsAndDates() {
		CalendarCache cache = new CalendarCache();
		// Festival labels lead with a space, which sets them apart from the other labels.
		assertEquals(" 春节", cache.getDayLabel(2016, 2, 8));
		assertEquals(" 国庆节", cache.getLunarText(2016, 10, 1));
		assertEquals("清明", cache.getDayLabel(2016, 4, 4));
		assertEquals("二月", cache.getDayLabel(2016, 3, 9));
		assertEquals("初三", cache.getDayLabel(2016, 3, 11));
		assertEquals("正月初一", cache.getLunarDate(2016, 2, 8));
		assertEquals("腊月三十", cache.getLunarDate(2017, 1, 27));
	}

	/** 休 and 班 days of the State Council arrangement, under both sets of names. */
	@Test
	public void restAndMakeUpWorkDays() {
		assertTrue(JudgeIsOrNotHolidayUtil.getRestDays().contains(day(2016, 2, 8)));
		assertTrue(JudgeIsOrNotHolidayUtil.getWorkDays().contains(day(2016, 2, 6)));
		assertTrue(!JudgeIsOrNotHolidayUtil.getRestDays().contains(day(2016, 2, 6)));
		assertTrue(!JudgeIsOrNotHolidayUtil.getWorkDays().contains(day(2016, 3, 7)));
		// Both getters return the same set, so a change through one shows through the other.
		assertSame(JudgeIsOrNotHolidayUtil.getRestDays(), JudgeIsOrNotHolidayUtil.getHolidays());
		assertSame(JudgeIsOrNotHolidayUtil.getWorkDays(), JudgeIsOrNotHolidayUtil.getWorkdays());
	}

	/** The month grid starts on the first weekday and leaves the other months' cells empty. */
	@Test
	public void monthGridFollowsTheFirstDayOfWeek() {
		// 1 February 2016 is a Monday; the month has 29 days.
		DateTime[][] mondayFirst = new CalendarCache(0, day(2016, 2, 15), false, true).getDayGridCache().get(0);
		assertEquals(day(2016, 2, 1), mondayFirst[0][0]);
		assertEquals(day(2016, 2, 29), mondayFirst[4][0]);
		assertNull(mondayFirst[4][1]);
		assertNull(mondayFirst[5][0]);

		// The index passed in, 3, is the key the grids are cached under.
		CalendarCache sundayFirst = new CalendarCache(3, day(2016, 2, 15), false, false);
		DateTime[][] grid = sundayFirst.getDayGridCache().get(3);
		assertNull(grid[0][0]);
		assertEquals(day(2016, 2, 1), grid[0][1]);
		// With Sunday first, the 1st falls in column 1 and Saturday the 27th ends row 3.
		assertEquals(day(2016, 2, 27), grid[3][6]);
		// The week row of the given day runs Sunday to Saturday.
		DateTime[][] week = sundayFirst.getDateCache().get(3);
		assertEquals(day(2016, 2, 14), week[0][0]);
		assertEquals(day(2016, 2, 20), week[0][6]);
	}
}
