/*
 * Checks two behaviours of the application class: the API base URL it sets when it starts, and how
 * the push click handler treats a custom message depending on which app is on top. The helper
 * topTask fakes the activity manager's task list, which decides whether the handler treats the app
 * as foreground or background.
 */
package com.lorsavia.schedule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lorsavia.schedule.ScheduleConstantsPackage.ApiConfig;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@Test
	public void startReadsTheServerAddressFromTheManifest() {
		// The application object is created before the test body runs, so the base URL is already
		// set here.
		assertEquals("http://localhost:18089/", ApiConfig.baseUrl);
	}

	/** A pushed message is kept; in the foreground it is toasted, else the app opens. */
	@Test
	public void pushClickToastsInForegroundAndOpensTheAppInBackground() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		AppNotificationClickHandler handler = new AppNotificationClickHandler(app);
		UMessage msg = new UMessage();
		msg.custom = "行程已更新";

		// A top activity from another package counts as background: the message is kept as
		// pending, the welcome screen starts and no toast is shown.
		topTask(app, new ComponentName("com.other.app", "com.other.app.Main"));
		handler.dealWithCustomAction(app, msg);
		assertSame(msg, app.getPendingMessage());
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals("com.lorsavia.schedule.activity.WelcomActivity", opened.getComponent().getClassName());
		assertNull(ShadowToast.getLatestToast());

		// An activity of this app on top counts as foreground: the custom text is toasted and
		// nothing is started.
		topTask(app, new ComponentName(app, "com.lorsavia.schedule.activity.HomeActivity"));
		handler.dealWithCustomAction(app, msg);
		assertEquals("行程已更新", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/**
	 * Replaces the whole task list with a single task whose top activity is the given component.
	 */
	private static void topTask(MyApplication app, ComponentName top) {
		RunningTaskInfo task = new RunningTaskInfo();
		task.topActivity = top;
		ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(manager).setTasks(Collections.singletonList(task));
	}
}
