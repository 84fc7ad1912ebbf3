/*
 * Checks which itineraries the DAO lists and what deleting one does. Itineraries are saved with
 * start and end days counted from today. The lists must split the logged-in user's rows into
 * current, upcoming and past, and list them all in a fixed order. A guest also sees the sample row
 * 示例行程. Deleting marks the itinerary with status -1 and takes away its items, their picture rows
 * and files, and their alarms, and it advances the sync update time.
 */
package com.lorsavia.schedule.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorsavia.schedule.ScheduleConstantsPackage.DateFormats;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.ItineraryItem;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.util.AppSetupTest;
import com.lorsavia.schedule.util.FileUtils;
import com.lorsavia.schedule.util.SyncManager;
import com.lorsavia.schedule.util.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** Itineraries by state, and deleting one with its items. */
@RunWith(RobolectricTestRunner.class)
public class ItineraryDaoTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Each test starts from the first-run state. No test here saves 示例行程, so the sample row
		// comes from this setup.
		AppSetupTest.firstRun(context);
	}

	/**
	 * Shared with the other DAO tests. Calendar.add rolls across month ends, e.g. 31 January plus
	 * 1 gives 1 February, and negative offsets give past days.
	 */
	public static String day(int fromToday) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, fromToday);
		return DateFormats.dateFormat.format(calendar.getTime());
	}

	/**
	 * start and end are day offsets from today; e.g. -3, 0 ends today.
	 */
	private Itinerary save(String title, String user, int start, int end) {
		Itinerary itinerary = new Itinerary(title);
		itinerary.setUser_id(user);
		itinerary.setStart_date(day(start));
		itinerary.setEnd_date(day(end));
		ItineraryDao.saveItinerary(context, itinerary);
		return itinerary;
	}

	private static List<String> titles(List<Itinerary> list) {
		List<String> titles = new ArrayList<String>();
		for (Itinerary itinerary : list) {
			titles.add(itinerary.getTitle());
		}
		return titles;
	}

	@Test
	public void listsSplitTheUsersItinerariesIntoGoingPlannedAndFinishedByToday() {
		User user = new User();
		user.setUser_id("u1");
		UserPrefs.saveLogin(context, user);
		// A trip that ends today still counts as current. The row of u2 and the deleted row must
		// appear in no list for u1.
		save("going", "u1", 0, 2);
		save("ends today", "u1", -3, 0);
		save("planned", "u1", 1, 3);
		save("finished", "u1", -5, -1);
		save("other's", "u2", 0, 1);
		ItineraryDao.deleteItinerary(context, save("deleted", "u1", 0, 1));

		assertEquals(Arrays.asList("going", "ends today"), titles(ItineraryDao.findCurrentItineraries(context)));
		assertEquals(Arrays.asList("planned"), titles(ItineraryDao.findUpcomingItineraries(context)));
		assertEquals(Arrays.asList("finished"), titles(ItineraryDao.findPastItineraries(context)));
		// All rows come newest start first: start offsets 1, 0, -3, -5. The current list keeps the
		// same order: 0 before -3.
		assertEquals(Arrays.asList("planned", "going", "ends today", "finished"),
				titles(ItineraryDao.findAllItineraries(context)));
	}

	@Test
	public void aGuestAlsoSeesTheSharedRowsOfUserZero() {
		// No login has happened in this test, so this is the guest's id. The past row of u2 must
		// stay hidden.
		save("mine", UserPrefs.getUserId(context), -2, -1);
		save("someone's", "u2", -2, -1);

		assertEquals(Arrays.asList("mine", "示例行程"), titles(ItineraryDao.findPastItineraries(context)));
	}

	@Test
	public void deletingAnItineraryMarksItAndItsItemsPicturesAndAlarmsDeleted() {
		Itinerary trip = save("trip", UserPrefs.getUserId(context), 0, 1);
		Itinerary other = save("other", UserPrefs.getUserId(context), 0, 1);
		// The sample picture path; after saving, its stored copy must exist, and after the delete
		// it must be gone.
		String picture = FileUtils.getStorageRoot(context) + "/simple/simple1.jpg";
		ItineraryItem item = item(trip, 1);
		// Item 1 has one alarm and one picture, item 2 has none, and the other itinerary's item
		// must survive the delete.
		ItineraryItemDao.saveItineraryItem(context, item, Arrays.asList(day(1) + " 08:00:00"), Arrays.asList(picture));
		ItineraryItemDao.saveItineraryItem(context, item(trip, 2), Collections.<String>emptyList(),
				Collections.<String>emptyList());
		ItineraryItemDao.saveItineraryItem(context, item(other, 1), Collections.<String>emptyList(),
				Collections.<String>emptyList());
		List<String> pictures = ItineraryItemImageDao.getImagePaths(context, item);
		assertEquals(1, pictures.size());
		assertTrue(new File(pictures.get(0)).exists());
		assertEquals(1, ItineraryItemAlarmDao.findItemAlarms(context, item).size());
		assertEquals(2, ItineraryItemDao.findItineraryItems(context, trip).size());
		// Resetting to 0 means the later check for a positive time shows that the delete itself
		// set it.
		UserPrefs.getPrefsEditor(context).putLong("updateTime", 0).commit();

		ItineraryDao.deleteItinerary(context, trip);

		// The row is still found by id, only with status -1, while findAllItineraries leaves it
		// out.
		assertEquals(-1, ItineraryDao.findItineraryById(context, trip.getItinerary_id()).getStatus());
		assertEquals(Arrays.asList("other", "示例行程"), titles(ItineraryDao.findAllItineraries(context)));
		assertTrue(ItineraryItemDao.findItineraryItems(context, trip).isEmpty());
		assertEquals(1, ItineraryItemDao.findItineraryItems(context, other).size());
		assertTrue(ItineraryItemImageDao.findItineraryItemImages(context, item).isEmpty());
		assertFalse(new File(pictures.get(0)).exists());
		assertTrue(ItineraryItemAlarmDao.findItemAlarms(context, item).isEmpty());
		assertTrue(new SyncManager(context).getUpdateTime() > 0);
	}

	private ItineraryItem item(Itinerary itinerary, int sort) {
		ItineraryItem item = new ItineraryItem();
		item.setItinerary_item_id(UUID.randomUUID().toString());
		// The source id ties the item to its itinerary, and it is what the delete follows to the
		// items.
		item.setSource_id(itinerary.getItinerary_id());
		item.setUser_id(UserPrefs.getUserId(context));
		item.setDate(itinerary.getStart_date());
		item.setSort(sort);
		item.setTitle("item " + sort);
		return item;
	}
}
