package com.lorsavia.schedule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;

import com.lorsavia.schedule.G2Screen;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.service.MyService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** The Add tab of a logged-in user, and the screens and pickers it opens, as a user's taps reach them. */
class AddScreens {
	/** User u1 logged in, on the main screen's Add tab. */
	static MainActivity openAddTab() throws InterruptedException {
		// The login is stored before the screen is built, so MainActivity starts as u1's.
		G2Screen.logIn("u1", "小明");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Answers the requests the new screen sent, before the tab is tapped.
		ServerRule.settle();
		G2Screen.click(main.findViewById(R.id.tab_add));
		ServerRule.settle();
		return main;
	}

	/** Lets the app's requests and their replies run until the condition holds; fails after 10 s. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Each round gives replies 20 ms to arrive, then settles them, so 10 s allows about
			// 500 rounds.
			Thread.sleep(20);
			ServerRule.settle();
		}
	}

	/** The screen that was started last, up and running. */
	static <T extends Activity> T next(Class<T> type) {
		// Each call takes one started screen off the queue, so call it once per start.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		// Runs what the screen posted to the main thread while starting.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** Picks the day (month from 1) in the date dialog that is open. */
	static void pickDate(int year, int month, int day) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(year, month - 1, day);
		dialog.findViewById(R.id.picker_ok).performClick();
	}

	/** Runs the sync that a save started (BroadcastUtil.send) to its end. */
	static void runSync() {
		// The service gets the intent the save started, so it syncs what that save asked for.
		Robolectric.buildService(MyService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
				.create().startCommand(0, 1);
		ServerRule.settle();
	}
}
