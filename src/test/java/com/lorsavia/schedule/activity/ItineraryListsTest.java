/*
 * Two tests through MainActivity with itineraries seeded in the server store. The first opens the
 * add tab, whose card shows u1's newest itinerary. It opens ItineraryOfUserActivity from the card,
 * picks another itinerary, hands the result back, and checks that the card's title changes. The
 * second opens the recommended activities from the index title bar's right button. It checks that
 * one of the three seeded itineraries is listed and that tapping it opens its detail with that
 * itinerary.
 */
package com.lorsavia.schedule.activity;

import static com.lorsavia.schedule.G2Screen.click;
import static com.lorsavia.schedule.G2Screen.row;
import static com.lorsavia.schedule.G2Screen.settle;
import static com.lorsavia.schedule.G2Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorsavia.schedule.G2Screen;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.entity.Itinerary;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import appserver.Store;

/** A user's itineraries, to pick one, and the recommended activities. */
@RunWith(RobolectricTestRunner.class)
public class ItineraryListsTest {
	@Rule
	public final ServerRule rule = new ServerRule();

	@Test
	public void theAddTabsCardPicksWhereNewRecordsGo() throws Exception {
		Store store = rule.server.store;
		// i1 has the later create_date of u1's two itineraries and is the one the card shows
		// first; i3 belongs to u2 and is not expected in u1's list.
		store.put("itinerary", "i1", row("itinerary_id", "i1", "user_id", "u1", "title", "我的旅行", "create_date", "2026-01-03 08:00:00"));
		store.put("itinerary", "i2", row("itinerary_id", "i2", "user_id", "u1", "title", "红叶谷", "create_date", "2026-01-02 08:00:00"));
		store.put("itinerary", "i3", row("itinerary_id", "i3", "user_id", "u2", "title", "别人的", "create_date", "2026-01-01 08:00:00"));
		MainActivity main = G2Screen.main("u1", "小明");
		click(main.findViewById(R.id.tab_add));
		settle(1);
		assertEquals("我的旅行", text(main.findViewById(R.id.iv_layout), R.id.title_tv));

		main.findViewById(R.id.iv_layout).performClick();
		// peekNextStartedActivity leaves the intent queued, and the same intent is later needed as
		// the request key when the result is delivered.
		Intent pick = shadowOf(main).peekNextStartedActivity();
		ItineraryOfUserActivity mine = G2Screen.next(main, ItineraryOfUserActivity.class);
		ListView list = list(mine);
		// Two rows remain once header and footer views are subtracted: u1's own i1 and i2.
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		G2Screen.tapRow(list, "红叶谷");
		assertTrue(mine.isFinishing());
		// The picker's result is delivered to MainActivity by hand, and the card is reloaded after
		// settle.
		shadowOf(main).receiveResult(pick, shadowOf(mine).getResultCode(), shadowOf(mine).getResultIntent());
		settle(1);
		assertEquals("红叶谷", text(main.findViewById(R.id.iv_layout), R.id.title_tv));
	}

	@Test
	public void moreOfTheIndexListsTheRecommendedActivities() throws Exception {
		Store store = rule.server.store;
		// Only i1 is expected in the list: i2 has another category, and i3 has the same category
		// but privacy set to 1.
		store.put("itinerary", "i1", row("itinerary_id", "i1", "user_id", "u2", "title", "红叶谷", "category", 1));
		store.put("itinerary", "i2", row("itinerary_id", "i2", "user_id", "u2", "title", "购物节", "category", 2));
		store.put("itinerary", "i3", row("itinerary_id", "i3", "user_id", "u2", "title", "私人", "category", 1, "privacy", 1));
		MainActivity main = G2Screen.main("u1", "小明");
		main.findViewById(R.id.title_view_itinerary).findViewById(R.id.right_ctv).performClick();
		HuoDongRecommendActivity recommended = G2Screen.next(main, HuoDongRecommendActivity.class);
		ListView list = list(recommended);
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		G2Screen.tapRow(list, "红叶谷");
		Intent detail = shadowOf(recommended).getNextStartedActivity();
		assertEquals(ItineraryDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen gets the picked Itinerary as a Serializable under "intent_itinerary".
		assertEquals("i1", ((Itinerary) detail.getSerializableExtra("intent_itinerary")).getItinerary_id());
	}

	private static ListView list(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.pulltorefresh_view)).getRefreshableView();
	}
}
