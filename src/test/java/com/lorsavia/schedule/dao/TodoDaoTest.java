/*
 * Checks how to-dos are saved, listed and deleted the way the add-schedule form does it. Each
 * to-do is saved with a parent id ("" for a root one), an important flag of "0" or "1", a
 * deadline, a status and a completion day. The tests check the order of root to-dos, the
 * sub-to-dos of a parent, what deleting removes, and the list for a given day.
 */
package com.lorsavia.schedule.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.lorsavia.schedule.entity.Todo;
import com.lorsavia.schedule.util.AppSetupTest;
import com.lorsavia.schedule.util.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** To-dos with sub-to-dos, as CalendarAddScheduleFragment saves them. */
@RunWith(RobolectricTestRunner.class)
public class TodoDaoTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private String user;

	@Before
	public void setUp() {
		AppSetupTest.firstRun(context);
		// Read after firstRun, so every to-do belongs to the current user.
		user = UserPrefs.getUserId(context);
	}

	/**
	 * The id is also passed as the title. Every to-do starts ten days ago, and the other arguments
	 * are fixed.
	 */
	private Todo save(String id, String parent, String important, String end, int status, String completed) {
		Todo todo = new Todo(id, id, important, ItineraryDaoTest.day(-10), end, completed, 1L, true, status, user,
				parent, "");
		TodoDao.saveTodo(context, todo);
		return todo;
	}

	private static List<String> ids(List<Todo> todos) {
		List<String> ids = new ArrayList<String>();
		for (Todo todo : todos) {
			ids.add(todo.getTodo_id());
		}
		return ids;
	}

	@Test
	public void rootTodosListOpenFirstThenImportantThenByDeadlineAndHoldTheirSubTodos() {
		Todo trip = save("trip", "", "0", ItineraryDaoTest.day(5), 0, "");
		save("pack", "trip", "0", ItineraryDaoTest.day(5), 0, "");
		Todo visa = save("visa", "trip", "0", ItineraryDaoTest.day(5), 1, ItineraryDaoTest.day(-1));
		save("urgent", "", "1", ItineraryDaoTest.day(9), 0, "");
		save("soon", "", "0", ItineraryDaoTest.day(1), 0, "");
		save("done", "", "1", ItineraryDaoTest.day(1), 1, ItineraryDaoTest.day(-1));
		TodoDao.deleteTodo(context, save("dropped", "", "1", ItineraryDaoTest.day(1), 0, ""));

		// Open ones come before done ones. Important "urgent" (day 9) leads, then by deadline
		// "soon" (day 1) and "trip" (day 5), then "done". Sub-to-dos and the deleted one are
		// absent.
		assertEquals(Arrays.asList("urgent", "soon", "trip", "done"), ids(TodoDao.findRootTodos(context)));
		assertEquals(Arrays.asList("pack", "visa"), ids(TodoDao.findSubTodos(context, trip)));
		TodoDao.deleteTodo(context, visa);
		// Deleting a sub-to-do leaves its sibling under the parent.
		assertEquals(Arrays.asList("pack"), ids(TodoDao.findSubTodos(context, trip)));
	}

	@Test
	public void aDayListsTheTodosDoneThatDayAndTodayAlsoTheOpenOnes() {
		String today = ItineraryDaoTest.day(0);
		save("open", "", "0", ItineraryDaoTest.day(3), 0, "");
		save("done today", "", "0", ItineraryDaoTest.day(3), 1, today);
		save("done before", "", "0", ItineraryDaoTest.day(3), 1, ItineraryDaoTest.day(-2));
		save("open sub", "open", "0", ItineraryDaoTest.day(3), 0, "");

		// Today shows the open root and the one done today. The sub-to-do and the one done two
		// days ago are left out.
		assertEquals(Arrays.asList("open", "done today"), ids(TodoDao.findTodosByDate(context, today)));
		assertEquals(Arrays.asList("done before"), ids(TodoDao.findTodosByDate(context, ItineraryDaoTest.day(-2))));
		// A future day with nothing on it gives null, not an empty list.
		assertNull(TodoDao.findTodosByDate(context, ItineraryDaoTest.day(1)));
	}
}
