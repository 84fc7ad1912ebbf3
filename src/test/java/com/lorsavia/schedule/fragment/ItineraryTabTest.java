/*
 * Drives the itinerary tab of HomeActivity under Robolectric and checks what its lists show. Each
 * test seeds itineraries with saved for the user's own and with joined for u2's itineraries that
 * carry a participant row for u1, opens the tab, then reads rows back by asking each list's
 * adapter for fresh views and taking the text of one child view. The lists by state are added to
 * HomeActivity's container by host and checked for how they split the user's own itineraries from
 * the joined ones. setUp runs first-run setup, logs in as u1 and clears the DiskCache instance
 * before every test.
 */
package com.lorsavia.schedule.fragment;

import static com.lorsavia.schedule.G2Screen.row;
import static com.lorsavia.schedule.fragment.ItineraryScreens.context;
import static com.lorsavia.schedule.fragment.ItineraryScreens.itinerary;
import static com.lorsavia.schedule.fragment.ItineraryScreens.logIn;
import static com.lorsavia.schedule.fragment.ItineraryScreens.onServer;
import static com.lorsavia.schedule.fragment.ItineraryScreens.openTab;
import static com.lorsavia.schedule.fragment.ItineraryScreens.saved;
import static com.lorsavia.schedule.fragment.ItineraryScreens.shown;
import static com.lorsavia.schedule.fragment.ItineraryScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.util.AppSetupTest;
import com.lorsavia.schedule.util.DiskCache;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import appserver.AppServer;

/** The itinerary tab's lists, and the lists by state that ItineraryBaseFramgent shows. */
@RunWith(RobolectricTestRunner.class)
public class ItineraryTabTest {
	/**
	 * The rule's server is the one joined writes into and whose routes the tests replace.
	 */
	@Rule
	public final ServerRule rule = new ServerRule();

	@Before
	public void setUp() throws Exception {
		AppSetupTest.firstRun(context());
		// u1 is the id that joined pairs with each participant row on the server.
		logIn("u1", "me");
		// The cache lives as long as the process; each test has its own files.
		Field cache = DiskCache.class.getDeclaredField("instance");
		// setAccessible lets the reflective write through whatever access the field declares; null
		// is accepted as the target only because the field is static.
		cache.setAccessible(true);
		// Clearing the field drops the cache held from an earlier test, so the one used next
		// starts from this test's files.
		cache.set(null, null);
	}

	/** Someone else's itinerary on the server that u1 is invited to (apply 0) or takes part in (1). */
	static Itinerary joined(AppServer server, String title, int start, int end, int apply) {
		// u2 is the owner, so the tests expect this itinerary only among joined rows and never in
		// u1's own list.
		Itinerary itinerary = itinerary(title, "u2", start, end);
		onServer(server, "itinerary", itinerary.getItinerary_id(), itinerary);
		// The key is the itinerary id and u1 joined by a slash; apply 1 is what gets "joined"
		// listed, while "invited only" with apply 0 is left out.
		server.store.put("participant", itinerary.getItinerary_id() + "/u1",
				row("itinerary_id", itinerary.getItinerary_id(), "user_id", "u1", "apply", apply));
		return itinerary;
	}

	/** The text of one view of each row of the list, as its adapter binds them. */
	static List<String> rows(ListView list, int id) {
		List<String> rows = new ArrayList<String>();
		// A new view is asked for at each position, with null convertView, so the result does not
		// depend on which rows the ListView has laid out.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(text(list.getAdapter().getView(i, null, list), id));
		}
		// Settles after binding, so work the binding started finishes before the caller asserts.
		ServerRule.settle();
		return rows;
	}

	static int stateIcon(ListView list, int row) {
		View view = list.getAdapter().getView(row, null, list);
		ServerRule.settle();
		// getCreatedFromResId gives the drawable resource the background came from, so the test
		// compares R.drawable ids rather than images.
		return shadowOf(view.findViewById(R.id.status_iv).getBackground()).getCreatedFromResId();
	}

	@Test
	public void theTabListsMyItinerariesWithTheirStateAndTheOnesIJoin() {
		// Start and end are day offsets from today: 3 to 4 lies ahead (plan icon), -1 to 1 spans
		// today (going icon) and -6 to -5 is past (finish icon).
		saved("planned", 3, 4);
		saved("going", -1, 1);
		saved("finished", -6, -5);
		joined(rule.server, "joined", 0, 2, 1);
		joined(rule.server, "invited only", 0, 2, 0);

		HomeActivity home = openTab();

		ListView mine = (ListView) shown(home).findViewById(R.id.itinerary_my_list);
		// The expected order is the order saved, not grouped by state.
		assertEquals(Arrays.asList("planned", "going", "finished"), rows(mine, R.id.itinerary_name_tv));
		assertEquals(R.drawable.plan_icon, stateIcon(mine, 0));
		assertEquals(R.drawable.going_icon, stateIcon(mine, 1));
		assertEquals(R.drawable.finish_icon, stateIcon(mine, 2));
		ListView joined = (ListView) shown(home).findViewById(R.id.itinerary_participant_list);
		assertEquals(View.VISIBLE, joined.getVisibility());
		assertEquals(Arrays.asList("joined"), rows(joined, R.id.title));

		// A new itinerary shows when the tab is shown again.
		ItineraryScreens.click(home, R.id.itinerary_add_btn);
		saved("new", 5, 5);
		home.navigateBack(HomeActivity.itineraryAddTag);
		ServerRule.settle();
		mine = (ListView) shown(home).findViewById(R.id.itinerary_my_list);
		// The itinerary saved while the add screen was open is expected at position 0, ahead of
		// the three saved earlier.
		assertEquals("new", rows(mine, R.id.itinerary_name_tv).get(0));
	}

	@Test
	public void aRecycledRowShowsNoParticipantCountOfTheItineraryThatItShowedBefore() {
		Itinerary first = saved("first", 3, 4);
		saved("second", 1, 2);
		// Every reply carries 7 but reports success only for first's id, so the row bound for
		// second gets a failed reply.
		rule.server.route("api/itineraryParticipants", r -> {
			JsonObject reply = row("participateIn", 7);
			reply.addProperty("success", first.getItinerary_id().equals(r.param("itinerary_id")));
			r.json(reply);
		});
		HomeActivity home = openTab();
		ListView mine = (ListView) shown(home).findViewById(R.id.itinerary_my_list);

		View recycled = mine.getAdapter().getView(0, null, mine);
		// The view made for first is passed back as convertView for second, as a ListView does
		// when it reuses a row.
		mine.getAdapter().getView(1, recycled, mine);
		ServerRule.settle();

		// Empty text shows first's count of 7 did not stay on the view once it was rebound to
		// second, whose reply failed.
		assertEquals("", text(recycled, R.id.itinerary_joinnum_tv));
	}

	/** The lists by state (no host in the app: put in HomeActivity's container as the tab would). */
	static ItineraryBaseFramgent host(HomeActivity home, ItineraryBaseFramgent list) {
		// commitNow runs the transaction before returning instead of queuing it, and the settle
		// lets work the fragment started finish before its lists are read.
		home.getSupportFragmentManager().beginTransaction().add(R.id.fragment, list).commitNow();
		ServerRule.settle();
		return list;
	}

	@Test
	public void eachStateListTakesMineAndTheJoinedOnesByTheirDatesSearchesTitlesAndKeepsTheJoinedOffline() {
		saved("going", 0, 0);
		saved("planned", 1, 2);
		saved("finished", -2, -1);
		joined(rule.server, "joined going", -1, 0, 1);
		joined(rule.server, "joined planned", 2, 3, 1);
		joined(rule.server, "joined finished", -3, -3, 1);
		HomeActivity home = openTab();

		// Each state list is expected to hold the user's matching itinerary in listView and the
		// matching joined one in onLineListView; "going" is today only (0 to 0) and "joined going"
		// ends today (-1 to 0).
		ItineraryBaseFramgent going = host(home, new ItineraryGoingFramgent(home, true));
		assertEquals(Arrays.asList("going"), rows(going.listView, R.id.itinerary_name_tv));
		assertEquals(Arrays.asList("joined going"), rows(going.onLineListView, R.id.itinerary_name_tv));
		ItineraryBaseFramgent planned = host(home, new ItineraryPlanFramgent(home, true));
		assertEquals(Arrays.asList("planned"), rows(planned.listView, R.id.itinerary_name_tv));
		assertEquals(Arrays.asList("joined planned"), rows(planned.onLineListView, R.id.itinerary_name_tv));
		ItineraryBaseFramgent finished = host(home, new ItineraryFinishFramgent(home, true));
		assertEquals(Arrays.asList("finished"), rows(finished.listView, R.id.itinerary_name_tv));
		assertEquals(Arrays.asList("joined finished"), rows(finished.onLineListView, R.id.itinerary_name_tv));

		ItineraryBaseFramgent all = host(home, new ItineraryAllFramgent(home, true));
		// The expected order matches the joined itineraries' starts 2, -1, -3, from latest to
		// earliest.
		assertEquals(Arrays.asList("joined planned", "joined going", "joined finished"),
				rows(all.onLineListView, R.id.itinerary_name_tv));
		all.searchItinerarys("go");
		// Idles the main looper 100 ms ahead so search work posted, even with a delay, runs before
		// the lists are read.
		ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		// Search "go" is expected to keep "going" and "joined going" and drop every other title.
		assertEquals(Arrays.asList("going"), rows(all.listView, R.id.itinerary_name_tv));
		assertEquals(Arrays.asList("joined going"), rows(all.onLineListView, R.id.itinerary_name_tv));

		// Offline, the joined list comes from the last reply.
		joined(rule.server, "joined later", 0, 0, 1);
		// A null active network is how the app sees no connection here.
		shadowOf((ConnectivityManager) context().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		ItineraryBaseFramgent offline = host(home, new ItineraryAllFramgent(home, true));
		// Three, not four: "joined later" was put on the server only after the last reply, so the
		// list shows what it got before.
		assertEquals(3, offline.onLineListView.getAdapter().getCount());
	}
}
