package com.lorsavia.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorsavia.schedule.activity.MainActivity;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.helper.UserHelper;
import com.lorsavia.schedule.util.AppSetupHelper;
import com.lorsavia.schedule.util.UserPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Steps of the G2 screens as a user takes them: the session, the main screen, time passing while
 * the requests run, a pull on a list, the screen that a tap started.
 */
public class G2Screen {
	/** The app's data made and this user logged in, as after a login. */
	public static void logIn(String id, String nickname) {
		logIn(id, nickname, null);
	}

	public static void logIn(String id, String nickname, String mobile) {
		Context context = RuntimeEnvironment.getApplication();
		AppSetupHelper.initLocalData(context);
		User user = new User();
		user.setUser_id(id);
		user.setNickname(nickname);
		user.setMobile(mobile);
		UserPrefs.saveLogin(context, user);
		UserHelper.saveUser(context, user);
	}

	/** A later start, with this user logged in (nobody when id is null). */
	public static MainActivity main(String id, String nickname) throws InterruptedException {
		if (id != null) {
			logIn(id, nickname);
		} else {
			// With nobody logged in, the local data is still set up before the screen starts.
			AppSetupHelper.initLocalData(RuntimeEnvironment.getApplication());
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle(1);
		return main;
	}

	/** Lets the screens' delayed loads start, their requests end and their replies show. */
	public static void settle(int seconds) throws InterruptedException {
		// This runs seconds × 2 + 1 rounds of 500 ms of looper time. For example, settle(1) runs 3
		// rounds, 1.5 s in all.
		for (int i = 0; i <= seconds * 2; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			// A short real-time wait lets the request threads, which run outside the looper, make
			// progress.
			Thread.sleep(50);
			ServerRule.settle();
		}
	}

	/** A tap; xUtils ignores a click that comes within 300 ms of the one before, in real time. */
	public static void click(View view) throws InterruptedException {
		// The wait must stay above 300 ms of real time or the click is dropped.
		Thread.sleep(350);
		// Posted work runs first, so the view is in its settled state when tapped.
		shadowOf(Looper.getMainLooper()).idle();
		view.performClick();
	}

	public static void click(Activity screen, int id) throws InterruptedException {
		click(screen.findViewById(id));
	}

	public static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** The activity that the screen started last, of that type, set up and settled. */
	public static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// This fails when the screen started some other activity instead.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T next = Robolectric.buildActivity(type, intent).setup().get();
		settle(2);
		return next;
	}

	/** A finger drags the list down from its top (refresh) or up from its bottom (load more). */
	public static void pull(View list, boolean down) {
		long time = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		// The drag starts 50 px inside the edge and moves 400 px in 10 moves of 40 px, 10 ms
		// apart, ending with an up at 120 ms.
		float from = down ? 50 : list.getHeight() - 50;
		float by = down ? 400 : -400;
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x, from + by * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x, from + by, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The items of the pull-to-refresh list under parent, without the list's headers and footers. */
	public static List<Object> items(View parent) {
		ListView list = ((PullToRefreshListView) parent.findViewById(R.id.pulltorefresh_view)).getRefreshableView();
		List<Object> items = new ArrayList<Object>();
		// Positions before getHeaderViewsCount and from count - footers onward are headers and
		// footers. With 1 header, 1 footer and a count of 7, the items are positions 1 to 5.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			items.add(list.getItemAtPosition(i));
		}
		return items;
	}

	/** Taps the row of the list or grid whose title_tv shows the title, as the adapter binds it. */
	public static void tapRow(AdapterView<?> list, String title) {
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is bound fresh, with no view to reuse, just to read its title.
			View row = adapter.getView(i, null, list);
			TextView titleView = (TextView) row.findViewById(R.id.title_tv);
			if (titleView != null && title.equals(titleView.getText().toString())) {
				// A row without a click listener of its own leaves the tap to the list's item
				// click.
				if (!row.performClick()) {
					list.performItemClick(row, i, adapter.getItemId(i));
				}
				return;
			}
		}
		throw new AssertionError("no row " + title);
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	public static String text(Activity screen, int id) {
		// The search runs from the decor view, so it covers the whole window.
		return text(screen.getWindow().getDecorView(), id);
	}

	/** A row of the server's store: names and values in turn; numbers stay numbers. */
	public static JsonObject row(Object... pairs) {
		JsonObject row = new JsonObject();
		// The arguments must alternate name and value. Names must be Strings and values Numbers or
		// Strings, or the casts throw.
		for (int i = 0; i < pairs.length; i += 2) {
			if (pairs[i + 1] instanceof Number) {
				row.addProperty((String) pairs[i], (Number) pairs[i + 1]);
			} else {
				row.addProperty((String) pairs[i], (String) pairs[i + 1]);
			}
		}
		return row;
	}
}
