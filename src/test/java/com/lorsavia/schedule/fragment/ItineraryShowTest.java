/*
 * Tests the itinerary show screen in edit mode under Robolectric against ServerRule's fake server.
 * Helpers from ItineraryScreens save itineraries and items, open the tab, pick menu entries and
 * confirm dialogs; saved takes a title and start and end day offsets, and day(n) gives the
 * matching date text. openInEditMode opens a saved itinerary from the list and chooses edit, while
 * days and items read the shown day rows. Each test checks both the screen and the rows read back
 * through the DAOs.
 */
package com.lorsavia.schedule.fragment;

import static com.lorsavia.schedule.fragment.ItineraryScreens.click;
import static com.lorsavia.schedule.fragment.ItineraryScreens.confirm;
import static com.lorsavia.schedule.fragment.ItineraryScreens.context;
import static com.lorsavia.schedule.fragment.ItineraryScreens.day;
import static com.lorsavia.schedule.fragment.ItineraryScreens.menu;
import static com.lorsavia.schedule.fragment.ItineraryScreens.openTab;
import static com.lorsavia.schedule.fragment.ItineraryScreens.rows;
import static com.lorsavia.schedule.fragment.ItineraryScreens.saved;
import static com.lorsavia.schedule.fragment.ItineraryScreens.savedItem;
import static com.lorsavia.schedule.fragment.ItineraryScreens.shown;
import static com.lorsavia.schedule.fragment.ItineraryScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ScheduleConstantsPackage.ApiConfig;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.dao.ItineraryDao;
import com.lorsavia.schedule.dao.ItineraryItemDao;
import com.lorsavia.schedule.dao.ScheduleDao;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.ItineraryItem;
import com.lorsavia.schedule.entity.ItineraryItemImage;
import com.lorsavia.schedule.entity.Schedule;
import com.lorsavia.schedule.util.AppSetupTest;
import com.lorsavia.schedule.util.DbMigration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An itinerary's days with their items, a day added, the footprints, each delete case, and applying it to the calendar. */
@RunWith(RobolectricTestRunner.class)
public class ItineraryShowTest {
	@Rule
	public final ServerRule rule = new ServerRule();

	@Before
	public void setUp() {
		// Each test starts from a first run of the app.
		AppSetupTest.firstRun(context());
	}

	/** The tab, with the itinerary opened from its list and the menu's "edit" chosen. */
	static HomeActivity openInEditMode(Itinerary itinerary) {
		HomeActivity home = openTab();
		ListView mine = (ListView) shown(home).findViewById(R.id.itinerary_my_list);
		List<String> titles = ItineraryTabTest.rows(mine, R.id.itinerary_name_tv);
		// The itinerary must already be in the list; the row is found by its title.
		int row = titles.indexOf(itinerary.getTitle());
		mine.performItemClick(mine.getAdapter().getView(row, null, mine), row, row);
		ServerRule.settle();
		// Menu entry 1 is edit.
		menu(home, 1);
		return home;
	}

	static ViewGroup days(HomeActivity home) {
		return (ViewGroup) shown(home).findViewById(R.id.itinerary_show_daylist_layout);
	}

	/** The titles of the day's items. */
	static List<String> items(HomeActivity home, int day) {
		return rows((ViewGroup) days(home).getChildAt(day).findViewById(R.id.itinerary_show_day_timelist_layout),
				R.id.schedule_title_tv);
	}

	/**
	 * Taps the day's close control and confirms the dialog that follows.
	 */
	static void deleteDay(HomeActivity home, int day) {
		click(days(home).getChildAt(day).findViewById(R.id.itinerary_show_day_close_rl));
		confirm();
	}

	@Test
	public void theDaysShowTheirItemsADayCanBeAddedAndTheFootprintsShown() {
		Itinerary trip = saved("trip", 0, 1);
		// The items are saved out of day order; each still shows under its own day.
		savedItem(trip, 1, "museum");
		savedItem(trip, 0, "train");
		HomeActivity home = openInEditMode(trip);

		assertEquals(Arrays.asList("D1", "D2"), rows(days(home), R.id.itinerary_show_day_number_tv));
		assertEquals(Arrays.asList("train"), items(home, 0));
		assertEquals(Arrays.asList("museum"), items(home, 1));
		assertEquals(View.VISIBLE, shown(home).findViewById(R.id.itinerary_show_add_day_layout).getVisibility());

		// Adding a day moves the end date to day(2) and sets total_days to 3, both saved to the
		// database, not only shown.
		click(home, R.id.itinerary_show_add_day_layout);
		assertEquals(Arrays.asList("D1", "D2", "D3"), rows(days(home), R.id.itinerary_show_day_number_tv));
		assertEquals(day(2), text(days(home).getChildAt(2), R.id.itinerary_show_day_date_tv));
		Itinerary longer = ItineraryDao.findItineraryById(context(), trip.getItinerary_id());
		assertEquals(day(2), longer.getEnd_date());
		assertEquals(3, longer.getTotal_days());

		// The footprints button opens the map for this same itinerary.
		click(home, R.id.position_btn);
		assertEquals(HomeActivity.mapShowTag, home.getCurrentTag());
		assertEquals(trip.getItinerary_id(), home.getItinerary().getItinerary_id());
	}

	@Test
	public void aPictureThatIsDownloadedAfterTheDaysAreShownAppearsInItsItem() throws Exception {
		Itinerary trip = saved("trip", 0, 0);
		ItineraryItem train = savedItem(trip, 0, "train");
		// The fake server serves these bytes at the picture's URL; the picture row has an empty
		// path, so the image must be downloaded.
		rule.server.store.putFile("upload/train.jpg", new byte[] { 1, 2, 3 });
		ItineraryItemImage picture = new ItineraryItemImage();
		picture.setItinerary_item_image_id("p1");
		picture.setItinerary_item_id(train.getItinerary_item_id());
		picture.setUser_id(train.getUser_id());
		picture.setFile_name("train.jpg");
		picture.setPath("");
		picture.setUrl(ApiConfig.baseUrl + "upload/train.jpg");
		picture.setStatus(1);
		// The row is saved straight through the database, without going through the screens.
		DbMigration.initDbUtils(context()).save(picture);

		HomeActivity home = openInEditMode(trip);

		View item = ((ViewGroup) days(home).getChildAt(0).findViewById(R.id.itinerary_show_day_timelist_layout))
				.getChildAt(0);
		// The item's expand area shows and the grid has a height, which shows the item was laid
		// out again once the picture came in.
		assertEquals(View.VISIBLE, item.findViewById(R.id.schedule_expand_rl).getVisibility());
		assertTrue(item.findViewById(R.id.block_picture_gridview).getLayoutParams().height > 0);
	}

	@Test
	public void deletingADayClearsItsItemsOrDropsItAndMovesTheLaterOnesOrDeletesAOneDayItinerary() {
		Itinerary trip = saved("trip", 0, 2);
		savedItem(trip, 0, "train");
		savedItem(trip, 2, "museum");
		HomeActivity home = openInEditMode(trip);

		// Day 0 has an item, so it stays and only its items go; there are still three days.
		deleteDay(home, 0); // a day with items loses them
		assertEquals(new ArrayList<String>(), items(home, 0));
		assertEquals(3, days(home).getChildCount());

		// Day 1 is empty, so it is removed and the museum moves from day 2 to day 1, with the end
		// date now day(1) and two days in all.
		deleteDay(home, 1); // an empty day goes, the later days move back
		assertEquals(2, days(home).getChildCount());
		assertEquals(Arrays.asList("museum"), items(home, 1));
		Itinerary shorter = ItineraryDao.findItineraryById(context(), trip.getItinerary_id());
		assertEquals(day(1), shorter.getEnd_date());
		assertEquals(2, shorter.getTotal_days());
		ItineraryItem museum = ItineraryItemDao.findItineraryItems(context(), shorter).get(0);
		assertEquals(day(1), museum.getDate());

		Itinerary day = saved("one day", 3, 3);
		home = openInEditMode(day);
		// The only day of an itinerary cannot be emptied out; deleting it deletes the itinerary,
		// and the screen returns to the list.
		deleteDay(home, 0); // the one day of an itinerary: the itinerary goes
		assertEquals(HomeActivity.itineraryTag, home.getCurrentTag());
		assertNull(ItineraryDao.findItineraryById(context(), day.getItinerary_id()));

		home = openInEditMode(shorter);
		// Menu entry 3 is delete.
		menu(home, 3); // the menu's delete
		confirm();
		assertEquals(HomeActivity.itineraryTag, home.getCurrentTag());
		// Here the row is kept with status -1 and its items are removed, while the one-day case
		// above leaves no row at all.
		assertEquals(-1, ItineraryDao.findItineraryById(context(), trip.getItinerary_id()).getStatus());
		assertTrue(ItineraryItemDao.findItineraryItems(context(), trip).isEmpty());
	}

	/** The menu's "apply" (result 2) copies the items to the calendar, once however often it is chosen. */
	@Test
	public void applyingTheItineraryPutsItsItemsOnTheCalendarOnce() {
		ItineraryScreens.logIn("u1", "me");
		Itinerary trip = saved("trip", 0, 1);
		savedItem(trip, 0, "train");
		savedItem(trip, 1, "museum");
		HomeActivity home = openInEditMode(trip);
		// Apply is chosen twice, going back to the show screen between, so the count below checks
		// that it does not add the items twice.
		for (int i = 0; i < 2; i++) {
			menu(home, 2);
			confirm();
			assertEquals(HomeActivity.calendarTag, home.getCurrentTag());
			home.showFragment(HomeActivity.itineraryShowTag);
			ServerRule.settle();
		}

		List<Schedule> today = ScheduleDao.findSchedulesByDate(context(), day(0));
		// Exactly one schedule on day(0), tied to the itinerary through source_id, even after two
		// applies.
		assertEquals(1, today.size());
		assertEquals("train", today.get(0).getTitle());
		assertEquals(trip.getItinerary_id(), today.get(0).getSource_id());
		assertEquals("museum", ScheduleDao.findSchedulesByDate(context(), day(1)).get(0).getTitle());
	}
}
