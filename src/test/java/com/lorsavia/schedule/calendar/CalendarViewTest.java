package com.lorsavia.schedule.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.lorsavia.schedule.calendar.listener.OnDateClickListener;
import com.lorsavia.schedule.calendar.listener.OnPageChangeListener;
import com.lorsavia.schedule.calendar.listener.OnToggleListener;
import com.lorsavia.schedule.calendar.views.CalendarView;
import com.lorsavia.schedule.calendar.views.MonthView;
import com.lorsavia.schedule.calendar.views.WeekView;
import com.lorsavia.schedule.util.UserPrefs;

import hirondelle.date4j.DateTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Checks the calendar's month and week views at a fixed width of 700 pixels, where each of the
 * seven columns and each row is 100 pixels. The test class is its own date-click, page-change and
 * toggle listener, and every callback appends a line such as "page 2016-03-01" to events, whose
 * full order the last test asserts. show measures, lays out and draws a view; swipe sends a down
 * and an up event; dots counts the event circles drawn. Each test first sets the first day of the
 * week in UserPrefs, which decides where each date falls.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest implements OnDateClickListener, OnPageChangeListener, OnToggleListener {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The callbacks write into this list in the order they fire.
	 */
	private final List<String> events = new ArrayList<String>();
	private CalendarView calendar;

	private static DateTime day(int y, int m, int d) {
		return new DateTime(y, m, d, 0, 0, 0, 0);
	}

	@Override
	public void onDateClick(DateTime date) {
		events.add("click " + date.format("YYYY-MM-DD"));
	}

	@Override
	public void onPageChange(DateTime date) {
		events.add("page " + date.format("YYYY-MM-DD"));
	}

	@Override
	public void onToggle(boolean weekMode, DateTime date) {
		events.add((weekMode ? "week " : "month ") + date.format("YYYY-MM-DD"));
		// switchView puts a new view at child 0; listen then sets the listeners again and lays the
		// new child out, so later swipes on it reach this test.
		calendar.switchView(weekMode, date);
		listen();
	}

	private void listen() {
		calendar.setOnDateClickListener(this);
		calendar.setOnPageChangeListener(this);
		calendar.setOnToggleListener(this);
		show(calendar.getChildAt(0));
	}

	/**
	 * The width is exact and the height unbounded, so the returned height is rows × 100, e.g. 500
	 * for five rows.
	 */
	private static int show(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, 700, view.getMeasuredHeight());
		view.draw(new Canvas(Bitmap.createBitmap(700, 700, Bitmap.Config.ARGB_8888)));
		return view.getMeasuredHeight();
	}

	/**
	 * There is no move event between down and up; a tap is a swipe whose two points are the same.
	 */
	private static void swipe(View view, float x0, float y0, float x1, float y1) {
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/** The month is four to six rows high, by its first weekday and the first day of the week. */
	@Test
	public void monthRowsFollowTheFirstWeekday() {
		UserPrefs.setFirstDayOfWeek(context, "monday");
		// February 2016 starts on a Monday and has 29 days, so with Monday first it takes five
		// rows; May 2016 starts on a Sunday, the seventh column, so its 31 days take six rows.
		assertEquals(500, show(new MonthView(context, day(2016, 2, 10))));
		assertEquals(600, show(new MonthView(context, day(2016, 5, 10))));
		UserPrefs.setFirstDayOfWeek(context, "sunday");
		// February 2015 starts on a Sunday and has 28 days, so with Sunday first it fills exactly
		// four rows.
		assertEquals(400, show(new MonthView(context, day(2015, 2, 10))));
	}

	/** The event dots (radius 6) that the view draws. */
	private static int dots(View view) {
		show(view);
		// show has already drawn once; only this second canvas is counted, so each dot is counted
		// once.
		Canvas canvas = new Canvas(Bitmap.createBitmap(700, 700, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		int dots = 0;
		for (int i = 0; i < shadowOf(canvas).getCirclePaintHistoryCount(); i++) {
			dots += shadowOf(canvas).getDrawnCircle(i).radius == 6 ? 1 : 0;
		}
		return dots;
	}

	/** The days with entries are those of the selected month: other months' days get no dot. */
	@Test
	public void onlyTheSelectedMonthsDaysGetEventDots() {
		UserPrefs.setFirstDayOfWeek(context, "monday");
		WeekView week = new WeekView(context, day(2016, 3, 30)); // 28 March to 3 April
		// The week's month is March: the 29th gets a dot, while the 1 matches 1 April, which is in
		// the week but outside March, so it gets none.
		week.setHasList(new HashSet<Integer>(Arrays.asList(1, 29)));
		assertEquals(1, dots(week));
		MonthView month = new MonthView(context, day(2016, 3, 10)); // with February and April beside it
		// March 2016 starts on a Tuesday, so the grid also shows 29 February and 1–3 April; only 1
		// March gets a dot.
		month.setHasList(new HashSet<Integer>(Arrays.asList(1)));
		assertEquals(1, dots(month));
	}

	/** Swipes turn the months, a tap picks a day, and week mode and back keep the picked day. */
	@Test
	public void switchingBetweenMonthAndWeekKeepsTheSelectedDate() {
		UserPrefs.setFirstDayOfWeek(context, "monday");
		calendar = new CalendarView(context);
		calendar.switchView(false, day(2016, 2, 10));
		listen();
		MonthView month = (MonthView) calendar.getChildAt(0);
		// A right-to-left swipe turns to the next month and reports its first day; the next two
		// swipes go back to February and January, and the last goes forward to February again.
		swipe(month, 600, 100, 100, 100);
		swipe(month, 100, 100, 600, 100);
		swipe(month, 100, 100, 600, 100);
		swipe(month, 600, 100, 100, 100);
		// Row 1, column 2 of February 2016 with Monday first is the 10th.
		swipe(month, 250, 150, 250, 150);
		// An upward vertical swipe toggles to week mode and keeps 10 February as the date.
		swipe(month, 350, 450, 350, 100);
		WeekView week = (WeekView) calendar.getChildAt(0);
		// The swipe turns to the next week, starting Monday 15 February; the tap at x 50 is column
		// 0, that Monday, and the downward swipe toggles back to the month with the 15th kept.
		swipe(week, 600, 50, 100, 50);
		swipe(week, 50, 50, 50, 50);
		swipe(week, 350, 0, 350, 200);
		assertTrue(calendar.getChildAt(0) instanceof MonthView);
		assertEquals("[page 2016-03-01, page 2016-02-01, page 2016-01-01, page 2016-02-01,"
				+ " click 2016-02-10, week 2016-02-10, page 2016-02-15, click 2016-02-15,"
				+ " month 2016-02-15]", events.toString());
	}
}
