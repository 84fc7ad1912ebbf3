/*
 * Robolectric tests that replay the app's start-up data steps against the test application and
 * check the stored preferences, the shipped database rows and the sample pictures on disk.
 * firstRun performs the first-start sequence, and both tests call it before looking at any state.
 * The second test then rewinds the stored version code so that DbMigration.upgradeDatabase replays
 * only the migration steps after that version.
 */
package com.lorsavia.schedule.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lorsavia.schedule.dao.AlarmDao;
import com.lorsavia.schedule.dao.ItineraryDao;
import com.lorsavia.schedule.dao.ItineraryItemDao;
import com.lorsavia.schedule.dao.ItineraryItemImageDao;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.ItineraryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/** The data steps of the first and later starts, in the order WelcomActivity runs them. */
@RunWith(RobolectricTestRunner.class)
public class AppSetupTest {
	/**
	 * The application Robolectric creates for the test; the preferences and the database these
	 * steps touch belong to it.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/** The first start of WelcomActivity. */
	public static void firstRun(Context context) {
		// The shipped database is copied before the sample pictures and the version code are
		// saved; isFirstRun reads false only after this sequence has run.
		AppSetupHelper.copyDatabase(context);
		AppSetupHelper.copySimpleImages(context);
		AppSetupHelper.saveVersionCode(context);
		UserPrefs.createNewUser(context);
	}

	@Test
	public void firstRunCopiesTheDatabaseAndSamplePicturesAndCreatesAGuest() {
		assertTrue(AppSetupHelper.isFirstRun(context));
		firstRun(context);

		assertFalse(AppSetupHelper.isFirstRun(context));
		// 36 is the length of a canonical UUID string: 32 hex digits and 4 hyphens.
		assertEquals(36, UserPrefs.getUserId(context).length());
		assertFalse(UserPrefs.isLoggedIn(context));
		// A new guest is neither logged in nor has its id committed yet.
		assertFalse(UserPrefs.isIdCommitted(context));
		// The guest sees the shipped sample itinerary (user "0"); its pictures are where the DAO looks.
		List<Itinerary> all = ItineraryDao.findAllItineraries(context);
		assertEquals(1, all.size());
		assertEquals("simple1", all.get(0).getItinerary_id());
		List<ItineraryItem> items = ItineraryItemDao.findItineraryItems(context, all.get(0));
		List<String> pictures = ItineraryItemImageDao.getImagePaths(context, items.get(0));
		assertEquals(2, pictures.size());
		for (String picture : pictures) {
			assertTrue(picture, new File(picture).exists());
		}
		// One item, the same one whose two pictures were checked above.
		assertEquals(1, DbMigration.countItineraryItems(context, all.get(0)));
	}

	@Test
	public void laterRunRunsTheMigrationStepsAfterTheStoredVersion() throws Exception {
		// The insert below needs the copied database, with its schedule_alarm table, and the guest
		// id that firstRun creates.
		firstRun(context);
		String user = UserPrefs.getUserId(context);
		// Before version 4 the reminders of schedules were kept in schedule_alarm.
		DbMigration.initDbUtils(context).execNonQuery(new SqlInfo("insert into schedule_alarm (schedule_alarm_id, "
				+ "schedule_id, alarm_date, status, update_time, dirty, user_id) values (?, ?, ?, 0, 0, 1, ?)",
				"a1", "s1", "2030-01-01 09:00:00", user));

		// With version 4 stored, the step that reads schedule_alarm counts as done, so the row
		// inserted above is not found as an alarm.
		AppSetupHelper.getAppPrefsEditor(context).putInt("versionCode", 4).commit();
		DbMigration.upgradeDatabase(context);
		assertTrue(AlarmDao.findAlarmsByDate(context, "2030-01-01 09:00:00").isEmpty());
		// After upgrading, the current version, 9, is stored.
		assertEquals(9, AppSetupHelper.getVersionCode(context));

		// Rewinding to 3 makes the step for versions below 4 run, so the schedule_alarm row now
		// shows up as one alarm at its date.
		AppSetupHelper.getAppPrefsEditor(context).putInt("versionCode", 3).commit();
		DbMigration.upgradeDatabase(context);
		assertEquals(1, AlarmDao.findAlarmsByDate(context, "2030-01-01 09:00:00").size());
		assertEquals(9, AppSetupHelper.getVersionCode(context));
	}
}
