/*
 * Covers itineraries that the logged-in user u1 does not own, which are read from the fake server
 * rather than the local database. A joined itinerary opened from the participant list or from a
 * state list shows the server's items by day. Leaving it, through the PopDialogActivity menu or
 * through menu result 6, sets u1's participant row to apply 0 and goes back to the itinerary tab.
 * The recommended tab lists another user's open itineraries by recommend index, highest first, and
 * leaves out one whose privacy is 2.
 */
package com.lorsavia.schedule.fragment;

import static com.lorsavia.schedule.fragment.ItineraryScreens.click;
import static com.lorsavia.schedule.fragment.ItineraryScreens.confirm;
import static com.lorsavia.schedule.fragment.ItineraryScreens.context;
import static com.lorsavia.schedule.fragment.ItineraryScreens.itinerary;
import static com.lorsavia.schedule.fragment.ItineraryScreens.logIn;
import static com.lorsavia.schedule.fragment.ItineraryScreens.onServer;
import static com.lorsavia.schedule.fragment.ItineraryScreens.openTab;
import static com.lorsavia.schedule.fragment.ItineraryScreens.rows;
import static com.lorsavia.schedule.fragment.ItineraryScreens.shown;
import static com.lorsavia.schedule.fragment.ItineraryScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.activity.PopDialogActivity;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.ItineraryItem;
import com.lorsavia.schedule.util.AppSetupTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import appserver.AppServer;

/** A joined or recommended itinerary shown read only from the server, and leaving a joined one. */
@RunWith(RobolectricTestRunner.class)
public class ItineraryJoinedTest {
	@Rule
	public final ServerRule rule = new ServerRule();

	@Before
	public void setUp() {
		AppSetupTest.firstRun(context());
		// Every test here runs as u1, whose participant rows the leave tests check.
		logIn("u1", "me");
	}

	/**
	 * Puts an item at 09:00 on the given day offset into the server's itinerary_item table, keyed
	 * by the item's random id.
	 */
	static void itemOnServer(AppServer server, Itinerary itinerary, int day, String title) {
		ItineraryItem item = ItineraryScreens.item(itinerary, day, title);
		onServer(server, "itinerary_item", item.getItinerary_item_id(), item);
	}

	/** The days of the read-only screen, each as its items' titles. */
	static String days(HomeActivity home) {
		ViewGroup days = (ViewGroup) shown(home).findViewById(R.id.itinerary_add_friend_layout);
		StringBuilder text = new StringBuilder();
		// Each day adds its number label followed by the List of its item titles in its toString
		// form, e.g. "D1[flight]D2[beach]".
		for (int i = 0; i < days.getChildCount(); i++) {
			text.append(text(days.getChildAt(i), R.id.itinerary_show_day_number_tv)).append(rows(
					(ViewGroup) days.getChildAt(i).findViewById(R.id.itinerary_show_day_timelist_layout),
					R.id.schedule_title_tv));
		}
		return text.toString();
	}

	@Test
	public void aJoinedItineraryShowsTheServersItemsByDayAndCanBeLeft() {
		Itinerary joined = ItineraryTabTest.joined(rule.server, "海南", 0, 2, 1);
		itemOnServer(rule.server, joined, 2, "beach");
		// Items go onto day offsets 2 and 0 in that order; the view must show them by date, with
		// flight first.
		itemOnServer(rule.server, joined, 0, "flight");
		HomeActivity home = openTab();
		ListView list = (ListView) shown(home).findViewById(R.id.itinerary_participant_list);
		// Opens the first joined itinerary; settle lets the request for its items finish before
		// the view is read.
		list.performItemClick(null, 0, 0);
		ServerRule.settle();

		assertEquals(HomeActivity.ITINERARY_GREAT_SHOW_FRAGMENT_TAG, home.getCurrentTag());
		assertEquals("海南", text(shown(home), R.id.title));
		assertEquals("D1[flight]D2[beach]", days(home));

		// Its menu (PopDialogActivity) offers to leave; leaving tells the server and returns to the tab.
		click(home, R.id.quit);
		// The quit button starts PopDialogActivity; the test builds that activity from the
		// captured intent, clicks leave, and hands the activity's result back to home by hand.
		Intent request = shadowOf(home).getNextStartedActivity();
		PopDialogActivity menu = Robolectric.buildActivity(PopDialogActivity.class, request).setup().get();
		assertTrue(menu.findViewById(R.id.exit_itinerary_btn).isShown());
		click(menu.findViewById(R.id.exit_itinerary_btn));
		shadowOf(home).receiveResult(request, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		ServerRule.settle();
		// Leaving asks for confirmation, which is answered with the positive button.
		confirm();

		assertEquals(0, rule.server.store.get("participant", joined.getItinerary_id() + "/u1").get("apply").getAsInt());
		assertEquals(HomeActivity.itineraryTag, home.getCurrentTag());
		// After leaving, the participant list holds no rows.
		assertEquals(0, ((ListView) shown(home).findViewById(R.id.itinerary_participant_list)).getAdapter().getCount());
	}

	@Test
	public void theRecommendedTabListsOpenItinerariesByTheirIndexAndShowsOneReadOnly() {
		Itinerary low = itinerary("low", "u2", 0, 0);
		// Recommend indexes 1 and 9 set the order, so high is listed before low.
		low.setRecommend_index(1);
		onServer(rule.server, "itinerary", low.getItinerary_id(), low);
		Itinerary high = itinerary("high", "u2", 0, 0);
		high.setRecommend_index(9);
		onServer(rule.server, "itinerary", high.getItinerary_id(), high);
		itemOnServer(rule.server, high, 0, "lunch");
		Itinerary fansOnly = itinerary("fans only", "u2", 0, 0);
		// Privacy 2 keeps this itinerary out of the recommended list; the other two have the
		// privacy 1 that itinerary() sets.
		fansOnly.setPrivacy(2);
		onServer(rule.server, "itinerary", fansOnly.getItinerary_id(), fansOnly);
		HomeActivity home = openTab();

		click(home, R.id.itinerary_great_tv);
		ListView great = (ListView) shown(home).findViewById(R.id.itinerary_great_list);
		assertEquals(Arrays.asList("high", "low"), ItineraryTabTest.rows(great, R.id.title));
		// Opening the first row shows high read only, with its one server item under D1.
		great.performItemClick(null, 0, 0);
		ServerRule.settle();
		assertEquals("high", text(shown(home), R.id.title));
		assertEquals("D1[lunch]", days(home));
		// Back returns to the tab with the user's own list visible again.
		click(home, R.id.back);
		assertEquals(HomeActivity.itineraryTag, home.getCurrentTag());
		assertTrue(shown(home).findViewById(R.id.itinerary_my_list).isShown());
	}

	/** The state lists (ItineraryTabTest) open a joined one in the itinerary view, its days from the server. */
	@Test
	public void aJoinedItineraryOpenedFromAStateListShowsTheServersItemsAndCanBeLeft() {
		Itinerary joined = ItineraryTabTest.joined(rule.server, "海南", 0, 1, 1);
		itemOnServer(rule.server, joined, 1, "beach");
		HomeActivity home = openTab();
		// Builds an ItineraryAllFramgent and hosts it on the home screen through
		// ItineraryTabTest.host; its online list holds the joined itinerary.
		ItineraryBaseFramgent all = ItineraryTabTest.host(home, new ItineraryAllFramgent(home, true));
		all.onLineListView.performItemClick(null, 0, 0);
		ServerRule.settle();

		assertEquals(HomeActivity.itineraryShowTag, home.getCurrentTag());
		// The item put on day offset 1 appears under day index 1 of the itinerary view.
		assertEquals(Arrays.asList("beach"), ItineraryShowTest.items(home, 1));
		ItineraryScreens.menu(home, 6); // leave
		confirm();
		// Leaving from this view also sets u1's participant row to apply 0 and returns to the tab.
		assertEquals(0, rule.server.store.get("participant", joined.getItinerary_id() + "/u1").get("apply").getAsInt());
		assertEquals(HomeActivity.itineraryTag, home.getCurrentTag());
	}
}
