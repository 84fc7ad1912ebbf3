package com.lorsavia.schedule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The README's start command, not a test (left out of the normal run by surefire's excludes): with
 * the server stand-in running, it starts the launcher (or -Dactivity=class), prints the visible
 * views, lets 2 s pass, follows each activity started, and clicks -Dclick=id name if given.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Rule
	public final ServerRule server = new ServerRule();

	@Test
	public void start() throws Exception {
		String name = System.getProperty("activity", "");
		// By default this starts the launcher activity. -Dactivity takes a class name that
		// Class.forName can load.
		Intent intent = name.isEmpty()
				? RuntimeEnvironment.getApplication().getPackageManager()
						.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
				: new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
		Activity activity = show(intent);
		String click = System.getProperty("click", "");
		// The loop follows each activity the current one starts, and stops at the first screen
		// that starts none.
		while (activity != null) {
			// Two seconds of looper time let delayed starts fire, such as a screen that moves on
			// by itself.
			shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(2));
			ServerRule.settle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			// The click happens only on the first screen that starts nothing by itself. Clearing
			// click afterwards keeps later screens from being clicked.
			if (next == null && !click.isEmpty()) {
				View view = activity.findViewById(activity.getResources()
						.getIdentifier(click, "id", activity.getPackageName()));
				System.out.println("click " + click);
				view.performClick();
				click = "";
				settle();
				next = shadowOf(activity).getNextStartedActivity();
				if (next == null) {
					// When the click started nothing, the tree is printed again to show the screen
					// after it.
					dump(activity.getWindow().getDecorView(), "");
				}
			}
			activity = next == null ? null : show(next);
		}
	}

	private static Activity show(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		System.out.println("== " + type.getSimpleName());
		dump(activity.getWindow().getDecorView(), "");
		return activity;
	}

	/** Lets the requests, and the screens' loading threads, end. */
	private static void settle() throws InterruptedException {
		ServerRule.settle();
		// Half a second of real time lets the screens' own threads finish and post their results
		// for the second settle.
		Thread.sleep(500);
		ServerRule.settle();
	}

	private static void dump(View view, String indent) {
		// Invisible and gone views are left out together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = "";
		try {
			// Views without a positive id print no name.
			id = view.getId() > 0 ? "#" + view.getResources().getResourceEntryName(view.getId()) : "";
		} catch (Resources.NotFoundException e) { // an id made at run time
		}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				dump(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
