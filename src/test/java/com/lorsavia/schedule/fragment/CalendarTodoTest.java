package com.lorsavia.schedule.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.dao.TodoDao;
import com.lorsavia.schedule.entity.Todo;
import com.lorsavia.schedule.util.DateUtils;
import com.lorsavia.schedule.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hirondelle.date4j.DateTime;

import java.util.List;

/** To-dos with sub-to-dos, from the calendar tab's "+" and the day's rows. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTodoTest {
	private static final Class<CalendarAddScheduleFragment> FORM = CalendarAddScheduleFragment.class;
	private final HomeScreen screen = new HomeScreen();
	private final DateTime today = DateUtils.today();

	/**
	 * The row at index must already exist. In the edit test, index 1 is the new row after the one
	 * sub-to-do that remains at 0.
	 */
	private void setSubTodo(int index, String title) {
		ViewGroup menu = (ViewGroup) screen.shown(FORM).findViewById(R.id.todo_menu_layout);
		((TextView) menu.getChildAt(index).findViewById(R.id.todo_menu_et)).setText(title);
	}

	/** The sub-to-do rows of the day's first to-do. */
	private ViewGroup subRows() {
		return (ViewGroup) screen.dayRow().findViewById(R.id.todo_menu_list);
	}

	/**
	 * The title fills both text fields and the date both dates. The stored user id goes in, and
	 * pid is empty for a top-level to-do or the parent's title for the seeded sub-to-dos.
	 */
	private Todo todo(String title, String date, String pid) {
		return new Todo(title, title, "0", date, date, "", 0L, true, 0, UserPrefs.getUserId(screen.context), pid, "");
	}

	@Test
	public void todoWithTwoSubTodosIsCompletedFromItsRow() {
		screen.start().tap(CalendarFragment.class, R.id.add_circle_view);
		screen.tap(FORM, R.id.todo_tab);
		screen.type(FORM, R.id.todo_title_et, "打包");
		screen.tap(FORM, R.id.todo_menu_add_tv);
		screen.tap(FORM, R.id.todo_menu_add_tv);
		setSubTodo(0, "护照");
		setSubTodo(1, "充电器");
		screen.tap(FORM, R.id.add_finish_btn);
		screen.waitFor(CalendarFragment.class);
		assertEquals("打包", screen.dayText(R.id.todo_title_tv));
		assertEquals(2, subRows().getChildCount());

		// A single tap on the row marks the to-do and both sub-to-dos done, with today as the
		// completion date, as the asserts below check.
		screen.tapRow(R.id.todo_complete_rl);
		String date = DateUtils.formatDate(today);
		// Index 0 is the only to-do saved for today in this test.
		Todo done = TodoDao.findTodosByDate(screen.context, date).get(0);
		assertEquals(1, done.getStatus());
		assertEquals(date, done.getComplete_date());
		List<Todo> subs = TodoDao.findSubTodos(screen.context, done);
		assertEquals(2, subs.size());
		for (int i = 0; i < 2; i++) {
			assertEquals(1, subs.get(i).getStatus());
			assertEquals(true, subRows().getChildAt(i).findViewById(R.id.todo_complete_iv).isSelected());
		}
		// The shown deadline is today, since the form was saved without picking one.
		assertEquals("截止于：" + date, screen.dayText(R.id.end_time_tv));
	}

	@Test
	public void overdueTodoShowsItsDaysAndItsSubTodosAreEditedAndDeleted() {
		// Three days before today produces the overdue count checked after start.
		String due = DateUtils.formatDate(today.minusDays(3));
		TodoDao.saveTodo(screen.context, todo("打包", due, ""));
		TodoDao.saveTodo(screen.context, todo("护照", due, "打包"));
		TodoDao.saveTodo(screen.context, todo("充电器", due, "打包"));
		// Starting after the saves lets the first list load include the seeded to-dos.
		screen.start();
		assertEquals("超期3天", screen.dayText(R.id.distance_tv));

		subRows().getChildAt(0).findViewById(R.id.todo_delete_rl).performClick();
		// The delete only happens once the dialog is confirmed. Settling lets the delete and the
		// reload finish before the rows are counted.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		ServerRule.settle();
		assertEquals(1, subRows().getChildCount());

		screen.tapRow(R.id.todo_edit_rl);
		screen.waitFor(FORM);
		assertEquals(View.VISIBLE, screen.shown(FORM).findViewById(R.id.todo_modify_tv).getVisibility());
		// A deadline before today is refused.
		screen.tap(FORM, R.id.todo_deadline_tv);
		// DatePicker months start at zero and date4j months at one, hence getMonth() - 1.
		DateTime yesterday = today.minusDays(1);
		((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.datePicker))
				.updateDate(yesterday.getYear(), yesterday.getMonth() - 1, yesterday.getDay());
		ShadowDialog.getLatestDialog().findViewById(R.id.picker_ok).performClick();
		assertEquals("待办的截止日期不能小于当天日期", ShadowToast.getTextOfLatestToast());
		screen.tap(FORM, R.id.todo_menu_add_tv);
		setSubTodo(1, "地图");
		screen.tap(FORM, R.id.add_finish_btn);
		screen.waitFor(CalendarFragment.class);
		assertEquals(2, subRows().getChildCount());
		// The to-do is still listed under today, but its end date keeps the old value because the
		// earlier deadline was refused.
		Todo root = TodoDao.findTodosByDate(screen.context, DateUtils.formatDate(today)).get(0);
		assertEquals(due, root.getEnd_date());
		assertEquals(2, TodoDao.findSubTodos(screen.context, root).size());
	}
}
