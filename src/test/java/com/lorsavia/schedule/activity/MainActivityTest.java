/*
 * Seeds the test server's store with two users who follow each other, one itinerary for each of
 * them, one moment and one advertisement, then logs in as u1 and walks the main screen tab by tab.
 * Each tab's assertions read the adapter items the screen built from those rows, so the seed rows
 * and the expected titles and counts must change together. The private helper reaches the main
 * screen the way a returning user does: it starts the splash and builds MainActivity from the
 * intent the splash starts after its delay.
 */
package com.lorsavia.schedule.activity;

import static com.lorsavia.schedule.G2Screen.click;
import static com.lorsavia.schedule.G2Screen.items;
import static com.lorsavia.schedule.G2Screen.row;
import static com.lorsavia.schedule.G2Screen.settle;
import static com.lorsavia.schedule.G2Screen.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorsavia.schedule.G2Screen;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.Moment;
import com.lorsavia.schedule.util.AppSetupHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import appserver.Store;

/** The main screen of G2, reached from its start; each tab shows what the server has. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public final ServerRule rule = new ServerRule();
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void eachTabShowsItsContentFromTheServer() throws Exception {
		Store store = rule.server.store;
		store.put("user", "u1", row("user_id", "u1", "nickname", "小明"));
		store.put("user", "u2", row("user_id", "u2", "nickname", "小红"));
		// Follow rows go in both directions, so u1 has one followed user and one fan, which the
		// user tab later shows as "1" and "1".
		store.put("follow", "u1/u2", row("user_id", "u1", "follow_id", "u2"));
		store.put("follow", "u2/u1", row("user_id", "u2", "follow_id", "u1"));
		// i1 belongs to u2 and i2 belongs to u1: the home tab lists two itineraries with i1 first,
		// while the add tab's card shows u1's own i2.
		store.put("itinerary", "i1", row("itinerary_id", "i1", "user_id", "u2", "title", "西湖一日", "create_date", "2026-01-02 08:00:00"));
		store.put("itinerary", "i2", row("itinerary_id", "i2", "user_id", "u1", "title", "我的旅行", "create_date", "2026-01-03 08:00:00"));
		store.put("moment", "m1", row("moment_id", "m1", "user_id", "u2", "title", "湖边日落", "date", "2026-01-02"));
		store.put("advertisement", "a1", row("img_url", "http://localhost:18089/upload/ad.jpg"));
		G2Screen.logIn("u1", "小明");

		MainActivity main = startFromSplash();
		// Both rows from the seed reach the home list, so its size is two.
		assertEquals(2, items(main.findViewById(R.id.tab_content)).size());
		assertEquals("西湖一日", ((Itinerary) items(main.findViewById(R.id.tab_content)).get(0)).getTitle());
		assertEquals("湖边日落", ((Moment) ((AdapterView<?>) main.findViewById(R.id.grid_view)).getItemAtPosition(0)).getTitle());

		click(main.findViewById(R.id.tab_dynamic));
		settle(1);
		assertEquals("西湖一日", ((Itinerary) items(main.findViewById(R.id.itinerary_list)).get(0)).getTitle());
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
		settle(1);
		assertEquals("湖边日落", ((Moment) items(main.findViewById(R.id.moment_list)).get(0)).getTitle());

		click(main.findViewById(R.id.tab_add));
		settle(1);
		// The add tab shows the card for the logged-in user's own itinerary, so "我的旅行" appears
		// there and not "西湖一日".
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_layout).getVisibility());
		assertEquals("我的旅行", text(main.findViewById(R.id.iv_layout), R.id.title_tv));

		click(main.findViewById(R.id.tab_user));
		settle(2);
		View header = main.findViewById(R.id.user_header);
		assertEquals("小明", ((TextView) header.findViewById(R.id.title_ctv)).getText().toString());
		assertEquals("1", text(header, R.id.follow_num_tv));
		assertEquals("1", text(header, R.id.fans_num_tv));
	}

	/** A later start: the splash opens the main screen. */
	private MainActivity startFromSplash() throws Exception {
		// Saving the version code makes the app count as already started, so the splash plays its
		// timed animation instead of the guide, as SplashActivityTest also shows.
		AppSetupHelper.saveVersionCode(context);
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// The splash starts the next screen after a delay, so the main looper is idled for two
		// seconds before getNextStartedActivity is read; without this the intent is null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		// MainActivity is built from the splash's own intent so that any extras the splash adds
		// reach the main screen.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		settle(1);
		return main;
	}
}
