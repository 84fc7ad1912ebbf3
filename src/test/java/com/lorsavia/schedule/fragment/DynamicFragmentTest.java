/*
 * Tests the dynamic tab against a fake server store. It covers itineraries of a followed user,
 * paged and refreshed; moments on the pager's second page; and a guest whose empty lists lead to
 * login. Each step changes the store, pulls a list down to refresh or up to load more, and settles
 * the background work before reading the adapter's items. G2Screen supplies the main activity, the
 * clicks, the pulls, the settling, and items, which reads a list's loaded entries.
 */
package com.lorsavia.schedule.fragment;

import static com.lorsavia.schedule.G2Screen.items;
import static com.lorsavia.schedule.G2Screen.pull;
import static com.lorsavia.schedule.G2Screen.row;
import static com.lorsavia.schedule.G2Screen.settle;
import static com.lorsavia.schedule.G2Screen.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorsavia.schedule.G2Screen;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.activity.LoginActivity;
import com.lorsavia.schedule.activity.MainActivity;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.Moment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import appserver.Store;

/** The dynamic tab of G2's main screen: the feeds of the followed users, pulled to refresh and to load more. */
@RunWith(RobolectricTestRunner.class)
public class DynamicFragmentTest {
	@Rule
	public final ServerRule rule = new ServerRule();

	@Test
	public void pullsRefreshAndLoadMoreAgainAndAgain() throws Exception {
		Store store = rule.server.store;
		// u1 follows u2, so u2's itineraries make up u1's feed.
		store.put("follow", "u1/u2", row("user_id", "u1", "follow_id", "u2"));
		// Twenty-one itineraries, one more than a page, each created a day after the last, so i21
		// is newest.
		for (int i = 1; i <= 21; i++) {
			itinerary(store, "i" + i, String.format("2026-01-%02d", i));
		}
		MainActivity main = G2Screen.main("u1", "小明");
		G2Screen.click(main.findViewById(R.id.tab_dynamic));
		settle(2);
		View travel = main.findViewById(R.id.itinerary_list);
		assertEquals(20, items(travel).size()); // a page is the newest 20
		// Newest first, so i21 heads the page and i1 is left out.
		assertEquals("i21", ((Itinerary) items(travel).get(0)).getTitle());

		itinerary(store, "new", "2026-02-01");
		pull(travel.findViewById(R.id.pulltorefresh_view), true);
		settle(1);
		// A refresh puts the itinerary stored after the first load at the top.
		assertEquals("new", ((Itinerary) items(travel).get(0)).getTitle());

		// Load more asks for the first page again, as refresh does: the newest 20.
		itinerary(store, "newer", "2026-02-02");
		ListView list = ((PullToRefreshListView) travel.findViewById(R.id.pulltorefresh_view)).getRefreshableView();
		list.setSelection(list.getCount() - 2); // the last itinerary, above the list's footer
		settle(1);
		// false pulls from the end for loading more, where true pulled to refresh.
		pull(travel.findViewById(R.id.pulltorefresh_view), false);
		settle(1);
		// The count stays at 20, not 40, so the loaded page is not added after the items already
		// shown.
		assertEquals(20, items(travel).size());
		assertEquals("newer", ((Itinerary) items(travel).get(0)).getTitle());

		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
		settle(1);
		View moments = main.findViewById(R.id.moment_list);
		// With no moments stored, the moment list shows its empty text.
		assertEquals("没有瞬间", text(moments, R.id.empty_tv));
		store.put("moment", "m1", row("moment_id", "m1", "user_id", "u2", "title", "湖边日落", "create_date", 1,
				"show_nickname", "", "user_nickname", "小刚", "moment_type", "getBrand", "end_date", "2020-01-01"));
		pull(moments.findViewById(R.id.pulltorefresh_view), true);
		settle(1);
		assertEquals("湖边日落", ((Moment) items(moments).get(0)).getTitle());
		// An empty show name falls back to the user's; a getBrand moment shows its days, not the praise row.
		ListView momentList = ((PullToRefreshListView) moments.findViewById(R.id.pulltorefresh_view)).getRefreshableView();
		// The data row starts after the header count, because the refreshable list puts its header
		// views first.
		View moment = momentList.getAdapter().getView(momentList.getHeaderViewsCount(), null, momentList);
		assertEquals("小刚", text(moment, R.id.user_nickname_tv));
		assertEquals("已结束", text(moment, R.id.remain_time_tv));
		assertEquals(View.GONE, moment.findViewById(R.id.no_praise_layout).getVisibility());
	}

	@Test
	public void emptyFeedsOfAGuestLeadToLogin() throws Exception {
		// null user id and nickname start the main screen as a guest.
		MainActivity main = G2Screen.main(null, null);
		G2Screen.click(main.findViewById(R.id.tab_dynamic));
		settle(2);
		View empty = main.findViewById(R.id.itinerary_list).findViewById(R.id.empty_tv);
		assertEquals("没有关注的人的活动,请登录", ((android.widget.TextView) empty).getText().toString());
		// Tapping the empty text starts LoginActivity.
		empty.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
		settle(1);
		assertEquals("没有瞬间,请登录", text(main.findViewById(R.id.moment_list), R.id.empty_tv));
	}

	/**
	 * Every itinerary belongs to u2, the followed user, uses its id as its title, and is created
	 * at the same hour on the given date.
	 */
	private static void itinerary(Store store, String id, String date) {
		store.put("itinerary", id, row("itinerary_id", id, "user_id", "u2", "title", id, "create_date", date + " 08:00:00"));
	}
}
