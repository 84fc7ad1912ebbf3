package com.lorsavia.schedule.activity;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.alert.AlarmReceiver;
import com.lorsavia.schedule.util.AppSetupTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The home screen's tabs, Back and alarm tick, the update check at start, and a push that opens the messages. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {
	@Rule
	public final ServerRule server = new ServerRule();
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Runs before every test, so each one starts from the state AppSetupTest.firstRun leaves
		// and not from what an earlier test left.
		AppSetupTest.firstRun(context);
	}

	/** The tags of the fragments on the screen, once the app's requests have been answered. */
	static List<String> shown(HomeActivity home) {
		// Settles first so that a fragment swapped in after a server answer is counted. Without
		// this, the list could show the screen as it was before the answer.
		ServerRule.settle();
		List<String> shown = new ArrayList<String>();
		for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
			// getFragments can hold null entries, and hidden fragments stay attached. Only visible
			// ones count, so a tab that is hidden rather than removed drops out of the list.
			if (fragment != null && fragment.isVisible()) {
				// Callers compare these names with HomeActivity's tag constants, so each tag must
				// equal its fragment's simple class name.
				shown.add(fragment.getClass().getSimpleName());
			}
		}
		return shown;
	}

	@Test
	public void tabsSwitchAndBackGoesWhereNavigateBackSays() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		assertEquals(singletonList(HomeActivity.calendarTag), shown(home));
		// The repeating tick HomeActivity sets at start. It uses RTC, so it does not wake the
		// device, repeats every 60000 ms (one minute) and is delivered to AlarmReceiver.
		ScheduledAlarm tick = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, tick.getType());
		assertEquals(60000L, tick.getIntervalMs());
		assertEquals(AlarmReceiver.class.getName(),
				shadowOf(tick.operation).getSavedIntent().getComponent().getClassName());
		// The update check has answered "no update": nothing pops up.
		assertNull(ShadowDialog.getLatestDialog());

		home.findViewById(R.id.itinerary_layout).performClick();
		assertEquals(singletonList(HomeActivity.itineraryTag), shown(home));
		// A guest's me tab is the login form; Back from there leads to the calendar, Back from a
		// tab closes the app.
		home.findViewById(R.id.me_layout).performClick();
		assertEquals(singletonList(HomeActivity.meLoginTag), shown(home));
		// onKeyDown is called directly, so this tests HomeActivity's own Back handling and not the
		// system's key dispatch.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(singletonList(HomeActivity.calendarTag), shown(home));
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}

	@Test
	public void pushWithAMessageIdOpensTheMessageList() {
		Intent push = new Intent(context, ReciveActivity.class).putExtra("message_id", "m1");
		// setup() runs create, start and resume. In these, ReciveActivity starts HomeActivity and
		// finishes itself.
		ReciveActivity recive = Robolectric.buildActivity(ReciveActivity.class, push).setup().get();
		Intent next = shadowOf(recive).getNextStartedActivity();
		assertTrue(recive.isFinishing());
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

		// Builds HomeActivity from the forwarded intent, so whatever ReciveActivity put on it
		// decides the first screen.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, next).setup();
		assertEquals(singletonList(HomeActivity.messageListTag), shown(controller.get()));
		// Opened once: a later return to the app stays on the screen the user went to.
		controller.get().findViewById(R.id.calendar_layout).performClick();
		// A pause and resume stands for the user leaving the app and coming back.
		controller.pause().resume();
		assertEquals(singletonList(HomeActivity.calendarTag), shown(controller.get()));
		// Made again (a changed setting, or the process ended in the background), the app builds
		// its screens anew instead of restoring fragments without their activity.
		controller.recreate();
		assertEquals(singletonList(HomeActivity.messageListTag), shown(controller.get()));
	}
}
