package com.lorsavia.schedule.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.util.AppSetupTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The home screen after the first start (start()), as a user's taps reach it: it opens on the
 * calendar tab. Finds the views of the fragment shown and lets the app's work off the main thread
 * (saves, list loads, requests) and its drawing run.
 */
public class HomeScreen {
	public final Context context = RuntimeEnvironment.getApplication();
	public HomeActivity home;

	public HomeScreen() {
		// The app's first-run setup is done before any activity is built.
		AppSetupTest.firstRun(context);
	}

	public HomeScreen start() {
		// A tap puts the window in touch mode, where a list keeps the selection set before it
		// is laid out.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitFor(CalendarFragment.class);
		return this;
	}

	/** The view of the fragment of that type that is shown. */
	public View shown(Class<? extends Fragment> type) {
		View view = find(type);
		assertTrue(type.getSimpleName() + " not shown", view != null);
		return view;
	}

	private View find(Class<? extends Fragment> type) {
		for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
			// Fragments stay in the manager while hidden, so only an unhidden one with a view
			// counts as shown.
			if (type.isInstance(fragment) && !fragment.isHidden() && fragment.getView() != null) {
				return fragment.getView();
			}
		}
		return null;
	}

	/** Taps the view of that id on the shown fragment of that type. */
	public void tap(Class<? extends Fragment> type, int id) {
		shown(type).findViewById(id).performClick();
		ServerRule.settle();
	}

	public void type(Class<? extends Fragment> type, int id, String text) {
		((TextView) shown(type).findViewById(id)).setText(text);
	}

	/** Runs the app until the fragment of that type is shown (the calendar: with its list loaded). */
	public void waitFor(Class<? extends Fragment> type) {
		// Wall-clock deadline of 10 s for the fragment to appear.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			ServerRule.settle();
			// Advances the paused main looper by 500 ms, so posted and delayed tasks run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			View view = find(type);
			// The calendar counts as ready only once its progress bar is gone, which means its
			// list has loaded.
			if (view != null && (type != CalendarFragment.class
					|| view.findViewById(R.id.largeProgressBar).getVisibility() == View.GONE)) {
				// Runs the work the finished load started.
				ServerRule.settle();
				return;
			}
			assertTrue(type.getSimpleName() + " not shown after 10 s", System.currentTimeMillis() < end);
			try {
				// Gives the background threads time between polls.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The agenda of the selected day: the first row the calendar's list shows. */
	public View dayRow() {
		StickyListHeadersListView list = (StickyListHeadersListView) shown(CalendarFragment.class)
				.findViewById(R.id.list);
		// The first laid-out child, which is the selected day only while the list is scrolled to
		// it.
		return list.getWrappedList().getChildAt(0);
	}

	public void tapRow(int id) {
		dayRow().findViewById(id).performClick();
		ServerRule.settle();
	}

	public String dayText(int id) {
		return ((TextView) dayRow().findViewById(id)).getText().toString();
	}
}
