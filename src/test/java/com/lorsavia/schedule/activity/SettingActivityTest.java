/*
 * Exercises the settings screen for a logged-in user and for a guest. guest() runs before each
 * test and resets local data, the session and the default settings, so each test starts as a guest
 * and the first one then logs in. The first test checks that choices are saved to UserPrefs, that
 * sync pulls a server row into the local database, that clearing removes the cache file, and that
 * logout returns to the main screen as a guest. The second test follows the about, update, rate,
 * feedback and policy entries and sees that a guest's logout opens login.
 */
package com.lorsavia.schedule.activity;

import static com.lorsavia.schedule.G2Screen.click;
import static com.lorsavia.schedule.G2Screen.row;
import static com.lorsavia.schedule.G2Screen.settle;
import static com.lorsavia.schedule.G2Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TimePicker;

import com.lorsavia.schedule.G2Screen;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.dao.ItineraryDao;
import com.lorsavia.schedule.util.AppSetupHelper;
import com.lorsavia.schedule.util.UserPrefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The settings, kept as chosen; sync, cache, links, and logout back to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	@Rule
	public final ServerRule rule = new ServerRule();
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void guest() {
		// These resets run before each test; the guest test reads the guest id they leave behind.
		AppSetupHelper.initLocalData(context);
		UserPrefs.initSession(context);
		UserPrefs.initDefaultSettings(context);
	}

	@Test
	public void choicesAreKeptSyncBringsTheServersChangesAndLogoutLeavesAGuest() throws Exception {
		G2Screen.logIn("u1", "小明", "13800000001");
		// 2048 bytes in the cache directory show as "2.00K" below, since 2048 / 1024 = 2.
		new FileOutputStream(new File(context.getCacheDir(), "page.html")).write(new byte[2048]);
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		assertEquals("小明", text(settings, R.id.name_tv));
		assertEquals("13800000001", text(settings, R.id.account_tv));
		assertEquals("退出登录", text(settings, R.id.login_btn));

		// Choose Sunday as the first day, turn the alarm off, then open the dialog for the all-day
		// alarm time.
		click(settings, R.id.sunday_tv);
		click(settings, R.id.close_layout);
		click(settings, R.id.alarm_time_layout);
		Dialog picker = ShadowDialog.getLatestDialog();
		((TimePicker) picker.findViewById(R.id.timePicker)).setCurrentHour(7);
		((TimePicker) picker.findViewById(R.id.timePicker)).setCurrentMinute(5);
		picker.findViewById(R.id.picker_ok).performClick();
		// Hour 7 and minute 5 are shown with two digits each, as "07:05", and saved in the same
		// form.
		assertEquals("07:05", text(settings, R.id.alarm_tv));
		assertEquals("sunday", UserPrefs.getFirstDayOfWeek(context));
		assertEquals("07:05", UserPrefs.getAllDayAlarm(context));
		assertFalse(UserPrefs.isAlarmOpen(context));

		// The row for u1 is added after the screen opened, so only the sync can bring it into the
		// local database.
		rule.server.store.put("itinerary", "i9", row("itinerary_id", "i9", "user_id", "u1", "title", "海边"));
		click(settings, R.id.sync_layout);
		settle(1);
		assertEquals("海边", ItineraryDao.findItineraryById(context, "i9").getTitle());

		assertEquals("2.00K", text(settings, R.id.cache_tv));
		click(settings, R.id.clear_cache_layout);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// After the confirmed clear, the size text becomes "0k" and the seeded file is gone.
		assertEquals("0k", text(settings, R.id.cache_tv));
		assertFalse(new File(context.getCacheDir(), "page.html").exists());

		click(settings, R.id.logout_layout);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// The confirmed logout starts the main screen, finishes settings, and replaces u1 with a
		// guest id.
		assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertTrue(settings.isFinishing());
		assertFalse(UserPrefs.isLoggedIn(context));
		assertNotEquals("u1", UserPrefs.getUserId(context));
	}

	@Test
	public void aboutUpdateAndLinksOpenTheirPagesAndAGuestsLogoutOpensLogin() throws Exception {
		// Keeps the guest id left by guest() so the end of the test can see that logout replaced
		// it.
		String guest = UserPrefs.getUserId(context);
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		assertEquals("登录", text(settings, R.id.login_btn));
		click(settings, R.id.about_us_layout);
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		about.findViewById(R.id.left_ctv).performClick();
		assertTrue(about.isFinishing());
		click(settings, R.id.check_update_layout);
		// No toast means no newer version was reported.
		assertNull(ShadowToast.getLatestToast()); // no update
		click(settings, R.id.rate_layout);
		// Rate opens the store's details page for the app's package.
		assertEquals("market://details?id=com.lorsavia.schedule", shadowOf(settings).getNextStartedActivity().getDataString());
		click(settings, R.id.feedback_layout);
		Intent mail = shadowOf(settings).getNextStartedActivity();
		// Feedback opens a SENDTO intent with a mailto address.
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@calendar-app.example", mail.getDataString());
		click(settings, R.id.pro_layout);
		assertEquals("http://www.calendar-app.example/ystk", shadowOf(settings).getNextStartedActivity().getDataString());
		click(settings, R.id.term_layout);
		assertEquals("http://www.calendar-app.example/sytk", shadowOf(settings).getNextStartedActivity().getDataString());

		// For a guest, no confirmation dialog is clicked: login opens straight away and a new
		// guest id is set.
		click(settings, R.id.logout_layout);
		assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertNotEquals(guest, UserPrefs.getUserId(context));
	}
}
