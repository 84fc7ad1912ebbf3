/*
 * Runs the settings screen as a guest, who reaches it from the login screen, so the logout row is
 * not shown. The test toggles Wi-Fi sync against UserPrefs and sets the daily reminder through the
 * time picker dialog. It clears a cache seeded with one 2048-byte file, asks for updates, and
 * opens the about-us page and goes back.
 */
package com.lorsavia.schedule.fragment;

import static com.lorsavia.schedule.fragment.MeScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.TimePicker;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.util.UserPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The settings and the about-us page, reached by a guest from the login screen's 设置. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Rule
	public final ServerRule rule = new ServerRule();
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void settingsChangeSyncAndReminderClearTheCacheCheckForUpdatesAndShowAboutUs() throws Exception {
		HomeActivity home = start();
		// 2048 bytes divided by 1024 shows as 2.00K below.
		Files.write(new File(context.getCacheDir(), "picture").toPath(), new byte[2048]);
		tap(home, R.id.me_layout);
		tap(home, R.id.me_login_set);
		assertEquals(HomeActivity.meSettingsTag, home.getCurrentTag());
		assertFalse(shown(home, R.id.me_setting_exitforlogin));

		// The current value is read rather than assumed, so the toggle check holds from either
		// start; the label then shows the new state.
		boolean wifi = UserPrefs.isWifiSyncEnabled(context);
		tap(home, R.id.me_setting_wifisync_layout);
		assertEquals(!wifi, UserPrefs.isWifiSyncEnabled(context));
		assertEquals(wifi ? "关闭" : "开启", text(home, R.id.me_setting_wifisync));

		tap(home, R.id.me_setting_alldayalarm_layout);
		Dialog picker = ShadowDialog.getLatestDialog();
		TimePicker time = (TimePicker) picker.findViewById(R.id.timePicker);
		// The picker opens at hour 10.
		assertEquals(10, (int) time.getCurrentHour());
		time.setCurrentHour(7);
		time.setCurrentMinute(5);
		picker.findViewById(R.id.picker_ok).performClick();
		// Hour 7 and minute 5 are stored and shown zero-padded as 07:05.
		assertEquals("07:05", UserPrefs.getAllDayAlarm(context));
		assertEquals("07:05", text(home, R.id.me_setting_alldayalarm));

		assertEquals("2.00K", text(home, R.id.me_setting_cachesize));
		tap(home, R.id.me_setting_cleancache);
		answer(R.id.positiveButton);
		assertEquals("0B", text(home, R.id.me_setting_cachesize));
		// Clearing empties the cache but keeps the directory.
		assertTrue(context.getCacheDir().isDirectory());

		tap(home, R.id.me_setting_appupdate);
		assertEquals("没有更新", ShadowToast.getTextOfLatestToast());

		tap(home, R.id.me_setting_aboutus);
		assertEquals(HomeActivity.aboutUsTag, home.getCurrentTag());
		tap(home, R.id.back_btn);
		assertEquals(HomeActivity.meSettingsTag, home.getCurrentTag());
	}
}
