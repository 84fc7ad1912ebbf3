package com.lorsavia.schedule.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.dao.ItineraryDao;
import com.lorsavia.schedule.dao.ItineraryDaoTest;
import com.lorsavia.schedule.dao.ItineraryItemDao;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.ItineraryItem;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.util.UserPrefs;
import com.lorsavia.schedule.view.DatePickerDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import appserver.AppServer;

/** The itinerary tab as a user reaches it: the home screen, the screen shown, its dialogs, rows on the server. */
class ItineraryScreens {
	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** The launcher's home screen with the itinerary tab chosen. */
	static HomeActivity openTab() {
		// The lists load in AsyncTasks: their work runs at once, their results with the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Settled before the tab is chosen, so the first screen's loads have finished before the
		// click.
		ServerRule.settle();
		home.findViewById(R.id.itinerary_layout).performClick();
		ServerRule.settle();
		return home;
	}

	/** The view of the fragment that HomeActivity shows (the last one added that is shown). */
	static View shown(HomeActivity home) {
		View shown = null;
		for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
			if (fragment != null && fragment.isVisible()) {
				shown = fragment.getView();
			}
		}
		// Failing here, rather than returning null, makes a test stop where it expected a screen.
		if (shown == null) {
			throw new AssertionError("no fragment shown");
		}
		return shown;
	}

	static void click(View view) {
		view.performClick();
		// Each click settles, so the requests and posted work it starts are done before the test
		// reads the screen.
		ServerRule.settle();
	}

	static void click(HomeActivity home, int id) {
		click(shown(home).findViewById(id));
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Answers the open confirm dialog with its positive button. */
	static void confirm() {
		// Only the most recent dialog is answered, even if an earlier one is still open.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
	}

	/** Picks the day (days from today) in the open date picker and confirms it. */
	static void pickDate(int fromToday) {
		Calendar calendar = Calendar.getInstance();
		// fromToday may be negative. Calendar.add carries over month and year ends, e.g. -1 on the
		// 1st gives the last day of the month before.
		calendar.add(Calendar.DAY_OF_MONTH, fromToday);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		click(picker.findViewById(R.id.picker_ok));
	}

	/** Opens the itinerary menu (PopDialogActivity) and hands HomeActivity the row chosen, as its result code. */
	static void menu(HomeActivity home, int result) {
		click(home, R.id.itinerary_show_gv_rl);
		Intent menu = shadowOf(home).getNextStartedActivity();
		// The started intent doubles as the result data. The menu activity itself is never
		// created.
		shadowOf(home).receiveResult(menu, result, menu);
		ServerRule.settle();
	}

	/** The rows that a day list or a list view shows, each as the text of the given view. */
	static List<String> rows(ViewGroup list, int id) {
		List<String> rows = new ArrayList<String>();
		// Only the children laid out count; for a ListView that means only the rows on screen,
		// unlike ItineraryTabTest.rows, which asks the adapter.
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(text(list.getChildAt(i), id));
		}
		return rows;
	}

	static User logIn(String id, String nickname) {
		User user = new User();
		user.setUser_id(id);
		user.setNickname(nickname);
		UserPrefs.saveLogin(context(), user);
		return user;
	}

	static String day(int fromToday) {
		return ItineraryDaoTest.day(fromToday);
	}

	/** An open itinerary of the user from start to end (days from today), as the add screen makes it. */
	static Itinerary itinerary(String title, String user, int start, int end) {
		Itinerary itinerary = new Itinerary(title);
		itinerary.setUser_id(user);
		itinerary.setStart_date(day(start));
		itinerary.setEnd_date(day(end));
		// Both ends count: start 0 and end 2 give 3 days.
		itinerary.setTotal_days(end - start + 1);
		itinerary.setCategory(1);
		itinerary.setPrivacy(1);
		itinerary.setRemark("");
		itinerary.setDirty(true);
		itinerary.setUpdate_time(System.currentTimeMillis());
		return itinerary;
	}

	static Itinerary saved(String title, int start, int end) {
		// Owned by the user logged in at the time, so call logIn first wherever the owner matters.
		Itinerary itinerary = itinerary(title, UserPrefs.getUserId(context()), start, end);
		ItineraryDao.saveItinerary(context(), itinerary);
		return itinerary;
	}

	/** An item at 09:00 on the day (days from today), as the item form makes it. */
	static ItineraryItem item(Itinerary itinerary, int day, String title) {
		ItineraryItem item = new ItineraryItem();
		// A random id keeps items with the same title and day apart.
		item.setItinerary_item_id(UUID.randomUUID().toString());
		item.setSource_id(itinerary.getItinerary_id());
		item.setUser_id(itinerary.getUser_id());
		item.setTitle(title);
		item.setDate(day(day));
		item.setTime("09:00");
		item.setStart_time(day(day) + " 09:00:00");
		item.setEnd_time(day(day) + " 10:00:00");
		item.setSort(900);
		item.setDirty(true);
		item.setUpdate_time(System.currentTimeMillis());
		return item;
	}

	static ItineraryItem savedItem(Itinerary itinerary, int day, String title) {
		ItineraryItem item = item(itinerary, day, title);
		ItineraryItemDao.saveItineraryItem(context(), item, Collections.<String>emptyList(),
				Collections.<String>emptyList());
		return item;
	}

	/** Keeps a row on the server as sync would have sent it. */
	static void onServer(AppServer server, String table, String id, Object row) {
		// Gson turns the entity's fields into the row's JSON object, kept under the table and id.
		server.store.put(table, id, new Gson().toJsonTree(row).getAsJsonObject());
	}
}
