/*
 * Drives the calendar tab of a started home screen under Robolectric. It taps a day cell, swipes
 * between the month and week layouts and on to the next month, then taps back to today. After each
 * step it checks that the month label and the list's first date match the expected day. The fields
 * are built in declaration order, so the screen is started and the calendar fragment shown before
 * the calendar and list views are looked up.
 */
package com.lorsavia.schedule.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.calendar.views.MonthView;
import com.lorsavia.schedule.calendar.views.WeekView;
import com.lorsavia.schedule.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hirondelle.date4j.DateTime;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The calendar tab's month and week views and the day list that follows them. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTabTest {
	private final HomeScreen screen = new HomeScreen().start();
	private final View tab = screen.shown(CalendarFragment.class);
	private final ViewGroup calendar = (ViewGroup) tab.findViewById(R.id.calendar_view);
	private final StickyListHeadersListView list = (StickyListHeadersListView) tab.findViewById(R.id.list);

	/**
	 * Only a down and an up event are sent, with no moves between them, so equal start and end
	 * points act as a tap. The events go to whichever month or week view is the calendar's first
	 * child.
	 */
	private void swipe(float x0, float y0, float x1, float y1) {
		View view = calendar.getChildAt(0);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1, y1, 0));
		screen.waitFor(CalendarFragment.class);
	}

	/** The date that the list shows first and the month above the calendar. */
	private String shown() {
		// The list's first visible position is read as a day offset from the first of today's
		// month, so position 14 maps to the 15th.
		String first = DateUtils.formatDate(DateUtils.monthStart(DateUtils.today()).plusDays(list.getFirstVisiblePosition()));
		return ((TextView) tab.findViewById(R.id.show_month_view)).getText() + " " + first;
	}

	@Test
	public void tappedDateStaysThroughTheWeekViewAndBack() {
		DateTime today = DateUtils.today();
		assertEquals(today.format("YYYY年M月 YYYY-MM-DD"), shown());
		assertTrue(((TextView) screen.dayRow().findViewById(R.id.header_lunar_tv)).getText().toString().endsWith(" 今天"));

		// Monday first: the cell of a day is its place after the month's first weekday.
		DateTime day = today.getDay() == 15 ? DateUtils.monthStart(today).plusDays(15) : DateUtils.monthStart(today).plusDays(14);
		// The picked day is the 15th, or the 16th when today is the 15th, so the tap moves the
		// selection off today. With date4j, Sunday is 1; for a month starting on a Wednesday (4),
		// (4 + 5) % 7 gives 2 leading cells, and the 15th lands in cell 2 + 14 = 16, which is row
		// 2, column 2.
		int cell = (DateUtils.monthStart(today).getWeekDay() + 5) % 7 + day.getDay() - 1;
		// Cells are taken as squares a seventh of the width wide, so a cell's centre is at column
		// * size + size / 2 and row * size + size / 2.
		int size = calendar.getWidth() / 7;
		swipe(cell % 7 * size + size / 2, cell / 7 * size + size / 2, cell % 7 * size + size / 2, cell / 7 * size + size / 2);
		String picked = day.format("YYYY年M月 YYYY-MM-DD");
		assertEquals(picked, shown());
		// Kept to check that the week layout shrinks the calendar and that going back restores
		// this exact height.
		int monthHeight = calendar.getHeight();

		// An upward swipe from near the bottom edge collapses the calendar to a week.
		swipe(10, calendar.getHeight() - 5, 10, 5);
		assertTrue(calendar.getChildAt(0) instanceof WeekView);
		assertTrue(calendar.getHeight() < monthHeight);
		assertEquals(picked, shown());
		// A downward swipe from the top as long as the width expands the calendar back to the
		// month.
		swipe(10, 5, 10, calendar.getWidth());
		assertTrue(calendar.getChildAt(0) instanceof MonthView);
		assertEquals(monthHeight, calendar.getHeight());
		assertEquals(picked, shown());

		swipe(calendar.getWidth() - 5, 10, 5, 10);
		// Forty days after any month's first day falls in the next month, because that month has
		// at most 31 days and the next at least 28.
		DateTime next = DateUtils.monthStart(today).plusDays(40);
		// After the month change, the first row is the new month's first day. It is read from the
		// row header, since shown() counts offsets from today's month.
		assertEquals(next.format("YYYY年M月 ") + DateUtils.formatDate(DateUtils.monthStart(next)),
				((TextView) tab.findViewById(R.id.show_month_view)).getText() + " "
						+ ((TextView) screen.dayRow().findViewById(R.id.header_tv)).getText());
		screen.tap(CalendarFragment.class, R.id.today_circle_view);
		screen.waitFor(CalendarFragment.class);
		assertEquals(today.format("YYYY年M月 YYYY-MM-DD"), shown());
	}
}
