/*
 * Tests the map screens from where the app opens them: place search from the calendar schedule
 * form and from the itinerary item form, the map of one item's place, the day-by-day map of an
 * itinerary, and the map of an online itinerary fed from the disk cache. It uses its own start,
 * idle, await and find helpers. For background work it relies on await, which idles the main
 * looper and sleeps until a condition holds or ten seconds pass. The assertions read list
 * adapters, marker titles, the camera and the saved rows.
 */
package com.lorsavia.schedule.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Adapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Marker;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.dao.ItineraryItemDao;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.ItineraryItem;
import com.lorsavia.schedule.entity.Schedule;
import com.lorsavia.schedule.util.AppSetupTest;
import com.lorsavia.schedule.util.DbMigration;
import com.lorsavia.schedule.util.DiskCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** Place search, the itinerary map and the map of one place, from where the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
	/** The app after its first start, on the calendar tab. */
	static HomeActivity start() {
		// The first-run setup leaves the sample itinerary that openItinerary later expects to be
		// the only row in the list.
		AppSetupTest.firstRun(RuntimeEnvironment.getApplication());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		idle();
		return home;
	}

	static void idle() {
		// Runs only what is already queued on the main looper; work on other threads is not waited
		// for here.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done holds (the app's background tasks have ended); fails after 10 s. */
	static void await(Callable<Boolean> done) throws Exception {
		// A ten-second deadline; each round idles the looper, checks done, and sleeps 10 ms if it
		// still fails.
		long end = System.currentTimeMillis() + 10000;
		// The loop idles before the first check and after each sleep, so results posted to the
		// main looper are handled before done is tested again.
		for (idle(); !done.call(); idle()) {
			// Fails only on a round where done is still false after the deadline.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	/** The itinerary tab, then a tap on the sample itinerary. */
	static void openItinerary(final HomeActivity home) throws Exception {
		home.findViewById(R.id.itinerary_layout).performClick();
		idle();
		final ListView list = (ListView) find(home, R.id.itinerary_my_list);
		// Waits until the list has an adapter holding exactly the one itinerary.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// The click is given a real row view built by the adapter.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// The itinerary view counts as shown once its item row's place label can be found.
		await(() -> find(home, R.id.schedule_position_tv) != null);
	}

	/** The view of the screen that is shown (hidden screens keep their views). */
	static View find(HomeActivity home, int id) {
		for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
			// Hidden fragments keep their views, so visibility is checked first; the first visible
			// fragment holding the id wins, and null means that no visible fragment has it.
			if (fragment != null && fragment.isVisible() && fragment.getView().findViewById(id) != null) {
				return fragment.getView().findViewById(id);
			}
		}
		return null;
	}

	static String text(HomeActivity home, int id) {
		return ((TextView) find(home, id)).getText().toString();
	}

	static List<String> names(Adapter adapter) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each name is the item's toString, e.g. the gallery's day labels.
			names.add(adapter.getItem(i).toString());
		}
		return names;
	}

	private static AMap map(HomeActivity home) {
		return ((MapView) find(home, R.id.map)).getMap();
	}

	private static List<String> markers(HomeActivity home) {
		List<String> titles = new ArrayList<String>();
		for (Marker marker : map(home).getMapScreenMarkers()) {
			titles.add(marker.getTitle());
		}
		// Sorting the titles lets the tests compare places whatever order the map returns its
		// markers in.
		Collections.sort(titles);
		return titles;
	}

	private static void search(HomeActivity home, String keyword) {
		((AutoCompleteTextView) find(home, R.id.keyWord)).setText(keyword);
		// The search works on the keyword field's text; idle lets the results reach the list and
		// the map.
		find(home, R.id.btn_search_start).performClick();
		idle();
	}

	@Test
	public void placeSearchFromTheScheduleFormGivesItThePlace() throws Exception {
		final HomeActivity home = start();
		// From the calendar tab, the add button opens the schedule form, and its place field opens
		// the map screen.
		find(home, R.id.add_circle_view).performClick();
		idle();
		find(home, R.id.position_tv).performClick();
		idle();
		assertEquals(HomeActivity.mapTag, home.getCurrentTag());
		// The first fix is shown on the map and starts a search for the city it lies in, ten places a page.
		assertEquals(116.397470, map(home).getMyLocation().getLongitude(), 1e-6);
		ListView results = (ListView) find(home, R.id.search_list);
		assertEquals(10, results.getAdapter().getCount());

		AutoCompleteTextView keyword = (AutoCompleteTextView) find(home, R.id.keyWord);
		// Typing fills the keyword's suggestion adapter once the looper has idled.
		keyword.setText("天安门");
		idle();
		assertEquals(Arrays.asList("天安门", "天安门广场"), names(keyword.getAdapter()));
		search(home, "天安门");
		// A search for a name lists the places that hold it, numbered as their markers on the map.
		assertEquals(Arrays.asList("天安门", "天安门广场"), markers(home));
		assertEquals(2, results.getAdapter().getCount());
		// Row 1 is the second result, the square.
		View row = results.getAdapter().getView(1, null, results);
		assertEquals("天安门广场", ((TextView) row.findViewById(R.id.location_name_tv)).getText().toString());

		// Picking a row returns to the schedule form with the place filled in and its clear icon
		// shown.
		row.performClick();
		idle();
		assertEquals(HomeActivity.calendarAddScheduleTag, home.getCurrentTag());
		assertEquals("天安门广场", text(home, R.id.position_tv));
		assertEquals(View.VISIBLE, find(home, R.id.position_clear_iv).getVisibility());
		((EditText) find(home, R.id.title_et)).setText("看升旗");
		find(home, R.id.add_finish_btn).performClick();
		// The save finishes in the background, so the test awaits the calendar tab instead of
		// idling once.
		await(() -> HomeActivity.calendarTag.equals(home.getCurrentTag()));
		// Reads the saved schedule straight from the database by its title; lat and lng are stored
		// as strings of the picked place.
		Schedule saved = DbMigration.initDbUtils(home).<Schedule>findAll(Selector.from(Schedule.class).where("title", "=", "看升旗")).get(0);
		assertEquals("天安门广场", saved.getPosition_name());
		assertEquals("39.90374", saved.getLat());
		assertEquals("116.397827", saved.getLng());
	}

	@Test
	public void placeSearchFromTheItemFormRefusesEmptyAndUnknownNames() throws Exception {
		HomeActivity home = start();
		openItinerary(home);
		find(home, R.id.schedule_addbuttom_tv).performClick();
		idle();
		find(home, R.id.position_block).performClick();
		idle();
		ListView results = (ListView) find(home, R.id.search_list);

		// An empty keyword only shows a toast.
		search(home, "");
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		// An unknown name shows a toast and leaves the 10 earlier results in the list.
		search(home, "月球基地");
		assertEquals("没有搜索到相关地点", ShadowToast.getTextOfLatestToast());
		assertEquals(10, results.getAdapter().getCount());
		search(home, "外滩");
		// Picking the first result returns to the item form, not the schedule form, with the place
		// filled in.
		results.getAdapter().getView(0, null, results).performClick();
		idle();
		assertEquals(HomeActivity.itineraryAddScheduleTag, home.getCurrentTag());
		assertEquals("外滩", text(home, R.id.position_tv));
	}

	@Test
	public void itineraryViewShowsOnePlaceAndTheMapOfItsDays() throws Exception {
		HomeActivity home = start();
		// A second item of the sample itinerary simple1, on another day and at another place, so
		// the maps have two places on two days.
		ItineraryItem second = new ItineraryItem();
		second.setItinerary_item_id("simple1_item2");
		second.setSource_id("simple1");
		second.setUser_id("0");
		second.setTitle("看天坛");
		second.setDate("2016-05-02");
		second.setTime("上午");
		second.setStart_time("2016-05-02 09:00:00");
		second.setEnd_time("2016-05-02 11:00:00");
		second.setType(1);
		second.setCategory(1);
		second.setSort(1);
		second.setRemark("");
		second.setPosition_name("天坛公园");
		second.setLat("39.881913");
		second.setLng("116.410829");
		// Saved before the itinerary is opened, so the view lists both items.
		ItineraryItemDao.saveItineraryItem(home, second, new ArrayList<String>(), new ArrayList<String>());
		openItinerary(home);
		// What the map screens print: the map library finds its own images (logo, bubble).
		PrintStream stderr = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures stderr until it is restored at the end; the last assertion looks for
		// FileNotFoundException in it.
		System.setErr(new PrintStream(printed, true));

		// The place of an item on the map, from its row.
		find(home, R.id.schedule_position_tv).performClick();
		idle();
		assertEquals(HomeActivity.mapItemShowTag, home.getCurrentTag());
		assertEquals("故宫博物院", text(home, R.id.position_text));
		assertEquals(Arrays.asList("故宫博物院"), markers(home));
		CameraPosition camera = map(home).getCameraPosition();
		// The camera centres on the item's place at zoom 15, with latitude checked to within 1e-4.
		assertEquals(39.916527, camera.target.latitude, 1e-4);
		assertEquals(15.0F, camera.zoom, 0.01F);
		// On this screen btn_location leads back to the itinerary view.
		find(home, R.id.btn_location).performClick();
		idle();
		assertEquals(HomeActivity.itineraryShowTag, home.getCurrentTag());

		// The itinerary map: the footprints of every day, then of one day.
		find(home, R.id.position_btn).performClick();
		idle();
		assertEquals(HomeActivity.mapShowTag, home.getCurrentTag());
		Gallery days = (Gallery) find(home, R.id.gallery);
		// The gallery offers all days first, then one entry for each day.
		assertEquals(Arrays.asList("全部", "Day1", "Day2"), names(days.getAdapter()));
		assertEquals(Arrays.asList("天坛公园", "故宫博物院"), markers(home));
		// Two presses move from all days to Day2, which holds only the item added above.
		find(home, R.id.next_day_btn).performClick();
		find(home, R.id.next_day_btn).performClick();
		idle();
		assertEquals(Arrays.asList("天坛公园"), markers(home));
		// next_position_btn moves the camera to the day's next place, here its only one.
		find(home, R.id.next_position_btn).performClick();
		assertEquals(39.881913, map(home).getCameraPosition().target.latitude, 1e-4);
		find(home, R.id.back_btn).performClick();
		idle();
		assertEquals(HomeActivity.itineraryShowTag, home.getCurrentTag());
		// stderr is restored before the check, so the failure message reaches the real stream.
		System.setErr(stderr);
		assertFalse(printed.toString(), printed.toString().contains("FileNotFoundException"));
	}

	@Test
	public void mapOfAnOnlineItineraryWaitsForItsItemsInTheCache() throws Exception {
		HomeActivity home = start();
		// This itinerary exists only in memory and has no local items, so the map must take its
		// items from the disk cache.
		Itinerary online = new Itinerary("参与的行程");
		online.setStart_date("2016-05-01");
		home.setItinerary(online);
		// Sets HomeActivity up as the itinerary view would before opening the map: the itinerary,
		// the menu and the tag to return to.
		home.setMenuVisible(true);
		home.setPreviousTag(HomeActivity.itineraryShowTag);
		home.showFragment(HomeActivity.mapShowTag);
		ServerRule.settle();
		// With nothing in the cache yet, the gallery has only the all-days entry and the map has
		// no markers.
		assertEquals(Arrays.asList("全部"), names(((Gallery) find(home, R.id.gallery)).getAdapter()));
		assertTrue(markers(home).isEmpty());

		// (The request for the items has ended.) The itinerary view keeps the server's reply under the itinerary's id; the map sorts its items by day.
		DiskCache.getInstance(home).put(online.getItinerary_id(), "{\"success\":true,\"itineraryItems\":["
				+ "{\"date\":\"2016-05-02\",\"sort\":1,\"position_name\":\"外滩\",\"lat\":\"31.24\",\"lng\":\"121.4909\"},"
				+ "{\"date\":\"2016-05-01\",\"sort\":1,\"position_name\":\"豫园\",\"lat\":\"31.227185\",\"lng\":\"121.492471\"}]}");
		// Showing the map again reads the cached reply; the reply lists the later day first, yet
		// the gallery gets one entry per day.
		home.showFragment(HomeActivity.mapShowTag);
		idle();
		assertEquals(Arrays.asList("全部", "Day1", "Day2"), names(((Gallery) find(home, R.id.gallery)).getAdapter()));
		assertEquals(Arrays.asList("外滩", "豫园"), markers(home));
	}
}
