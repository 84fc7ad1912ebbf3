/*
 * Runs SyncManager and UserPrefs.registerUser against the rule's server, then checks both the
 * local database and the server's store. Tests log in as u1 by saving a User through UserPrefs,
 * build schedules as schedule() does (dirty, dated today, fresh UUID), call startSync and then
 * ServerRule.settle so replies and callbacks finish before the assertions. The first test posts to
 * sync/update itself to act as the user's other device, then syncs again to pull those changes in.
 * Other tests route sync/update to a 500 reply to check that a failure clears nothing and that a
 * sync with nothing changed uploads nothing.
 */
package com.lorsavia.schedule.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorsavia.schedule.ScheduleConstantsPackage.ApiConfig;
import com.lorsavia.schedule.ScheduleConstantsPackage.DateFormats;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.dao.ScheduleDao;
import com.lorsavia.schedule.dao.ScheduleImageDao;
import com.lorsavia.schedule.dao.TodoDao;
import com.lorsavia.schedule.entity.Schedule;
import com.lorsavia.schedule.entity.ScheduleImage;
import com.lorsavia.schedule.entity.Sync;
import com.lorsavia.schedule.entity.Todo;
import com.lorsavia.schedule.entity.User;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/** Sync through SyncManager and a guest's registration, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
	@Rule
	public final ServerRule rule = new ServerRule();
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Formatted with the app's date format, so the schedules and the date query that finds them
	 * use the same string.
	 */
	private final String today = DateFormats.dateFormat.format(new Date());

	@Before
	public void setUp() {
		AppSetupTest.firstRun(context);
	}

	private void logIn() {
		User user = new User();
		user.setUser_id("u1");
		UserPrefs.saveLogin(context, user);
	}

	/** A schedule as the calendar's add screen makes it. */
	private Schedule schedule(String title) {
		Schedule schedule = new Schedule();
		schedule.setSchedule_id(UUID.randomUUID().toString());
		schedule.setUser_id(UserPrefs.getUserId(context));
		schedule.setDate(today);
		schedule.setTitle(title);
		schedule.setSort(0);
		// Dirty marks the row as waiting for upload; the tests read the flag to see whether a sync
		// took it.
		schedule.setDirty(true);
		schedule.setUpdate_time(System.currentTimeMillis());
		return schedule;
	}

	@Test
	public void syncUploadsLocalChangesTakesOtherDevicesChangesAndUploadsPendingPictures() throws Exception {
		logIn();
		Schedule lunch = schedule("lunch");
		// The test later compares the bytes served for this picture with the stored image file.
		String picture = FileUtils.getStorageRoot(context) + "/simple/simple1.jpg";
		ScheduleDao.saveSchedule(context, lunch, Collections.<String>emptyList(), Arrays.asList(picture));
		// Another account's change on this device is not sent, so it stays to be sent by that account.
		Schedule others = schedule("others");
		others.setUser_id("u2");
		// Saved straight through the DbUtils, so the u2 row stays dirty while u1 is logged in.
		DbMigration.initDbUtils(context).save(others);

		new SyncManager(context).startSync();
		ServerRule.settle();

		// Still dirty after sync: only the logged-in user's rows are expected to be sent and
		// cleared.
		assertTrue(DbMigration.initDbUtils(context).findById(Schedule.class, others.getSchedule_id()).isDirty());

		assertEquals("lunch", rule.server.store.get("schedule", lunch.getSchedule_id()).get("title").getAsString());
		ScheduleImage image = ScheduleImageDao.findScheduleImages(context, lunch).get(0);
		// After sync the image row is expected at status 1 and no longer dirty.
		assertEquals(1, image.getStatus());
		assertFalse(image.isDirty());
		assertFalse(ScheduleDao.findSchedulesByDate(context, today).get(0).isDirty());
		// Fetches the image's URL over HTTP and compares it byte for byte with the local file.
		try (InputStream served = new URL(image.getUrl()).openStream()) {
			assertArrayEquals(Files.readAllBytes(new File(ScheduleImageDao.getImagePath(context, image)).toPath()),
					served.readAllBytes());
		}

		// The user's other device renames the schedule and adds a to-do.
		lunch.setTitle("dinner");
		// The 1000 ms later update_time makes this version newer than the one synced above.
		lunch.setUpdate_time(System.currentTimeMillis() + 1000);
		Todo todo = new Todo();
		todo.setTodo_id("t1");
		todo.setUser_id("u1");
		todo.setTitle("pack");
		// An empty parent id makes it a root to-do, which findRootTodos is then expected to
		// return.
		todo.setTodo_pid("");
		todo.setUpdate_time(System.currentTimeMillis());
		Sync other = new Sync();
		other.setSchedules(Arrays.asList(lunch));
		other.setTodos(Arrays.asList(todo));
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", "u1");
		params.addBodyParameter("sync_string", new Gson().toJson(other));
		params.addBodyParameter("last_sync_time", "0");
		new HttpUtils().send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl + "sync/update", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						throw new AssertionError(msg);
					}
				});
		ServerRule.settle();

		new SyncManager(context).startSync();
		ServerRule.settle();

		List<Schedule> schedules = ScheduleDao.findSchedulesByDate(context, today);
		// One schedule, not two: "dinner" replaced "lunch" under the same id.
		assertEquals(1, schedules.size());
		assertEquals("dinner", schedules.get(0).getTitle());
		assertEquals("pack", TodoDao.findRootTodos(context).get(0).getTitle());
	}

	@Test
	public void aFailedReplyLeavesTheRowsDirty() {
		logIn();
		// Every upload now fails with an empty 500 reply.
		rule.server.route("sync/update", r -> r.reply(500, "text/plain", new byte[0]));
		ScheduleDao.saveSchedule(context, schedule("lunch"), Collections.<String>emptyList(),
				Collections.<String>emptyList());

		SyncManager sync = new SyncManager(context);
		boolean[] finished = new boolean[1];
		sync.setListener(() -> finished[0] = true);
		sync.startSync();
		ServerRule.settle();

		assertTrue(ScheduleDao.findSchedulesByDate(context, today).get(0).isDirty());
		// Sync time stays 0 because no sync completed.
		assertEquals(0, sync.getSyncTime());
		// The listener is still called on failure, so anything waiting for the sync's end is
		// released.
		assertTrue(finished[0]);
	}

	@Test
	public void aSyncWithNoChangeOnEitherSideSendsNothingAndEnds() {
		logIn();
		// The first sync runs against the default route, so the second starts from a synced state.
		new SyncManager(context).startSync();
		ServerRule.settle();
		boolean[] uploaded = new boolean[1];
		// The upload route is replaced only after the first sync, so a call here can come only
		// from the second one.
		rule.server.route("sync/update", r -> {
			uploaded[0] = true;
			r.reply(500, "text/plain", new byte[0]);
		});

		SyncManager sync = new SyncManager(context);
		boolean[] finished = new boolean[1];
		sync.setListener(() -> finished[0] = true);
		sync.startSync();
		ServerRule.settle();

		// Nothing changed on either side, so no upload is made, yet the listener is still called.
		assertFalse(uploaded[0]);
		assertTrue(finished[0]);
	}

	@Test
	public void aGuestsIdIsCommittedOnceTheServerHasRegisteredIt() {
		// Right after firstRun, the guest's id is not yet committed.
		assertFalse(UserPrefs.isIdCommitted(context));

		UserPrefs.registerUser(context);
		ServerRule.settle();

		assertTrue(UserPrefs.isIdCommitted(context));
		// The register_date stored on the server is expected to equal the create date kept
		// locally.
		assertEquals(UserPrefs.getUserCreateDate(context),
				rule.server.store.get("user", UserPrefs.getUserId(context)).get("register_date").getAsString());
	}
}
