/*
 * Covers the user centre in two places: the user tab of MainActivity for the logged-in user, and
 * UserCenterActivity opened for another user. Follows, favourites, itineraries, participants and a
 * message are rows in the server store, keyed by the two ids joined with a slash. The own
 * itinerary and moment are saved on the device, and G2Screen.logIn logs the user in. The first
 * test reads the counts and each of the four pager tabs, checks the activities the header buttons
 * start, and checks that resuming reloads the counts. The second checks the other user's title,
 * the hidden owner button, the fan count, and the created and joined itineraries.
 */
package com.lorsavia.schedule.fragment;

import static com.lorsavia.schedule.G2Screen.click;
import static com.lorsavia.schedule.G2Screen.items;
import static com.lorsavia.schedule.G2Screen.row;
import static com.lorsavia.schedule.G2Screen.settle;
import static com.lorsavia.schedule.G2Screen.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.lorsavia.schedule.G2Screen;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.activity.FollowFansActivity;
import com.lorsavia.schedule.activity.MainActivity;
import com.lorsavia.schedule.activity.SettingActivity;
import com.lorsavia.schedule.activity.UserCenterActivity;
import com.lorsavia.schedule.dao.ItineraryDao;
import com.lorsavia.schedule.dao.MomentDao;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.ItineraryHelper;
import com.lorsavia.schedule.entity.Moment;
import com.lorsavia.schedule.entity.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import appserver.Store;

/** The user centre, the own one on the user tab and another user's. */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {
	@Rule
	public final ServerRule rule = new ServerRule();

	@Test
	public void theUserTabCountsFollowsAndFansAndShowsTheFourTabs() throws Exception {
		Store store = rule.server.store;
		// u1 follows u2, while u2 and u3 follow u1, so the header shows 1 follow and 2 fans.
		store.put("follow", "u1/u2", row("user_id", "u1", "follow_id", "u2"));
		store.put("follow", "u2/u1", row("user_id", "u2", "follow_id", "u1"));
		store.put("follow", "u3/u1", row("user_id", "u3", "follow_id", "u1"));
		store.put("itinerary", "i2", row("itinerary_id", "i2", "user_id", "u2", "title", "红叶谷"));
		// u1's favourite is u2's itinerary, read later on the fourth tab.
		store.put("favorite", "u1/i2", row("user_id", "u1", "itinerary_id", "i2"));
		// The one message to u1 that the third tab lists.
		store.put("message", "s1", row("message_id", "s1", "from_id", "u2", "to_id", "u1", "content", "你好"));
		G2Screen.logIn("u1", "小明");
		Itinerary mine = new Itinerary();
		mine.setItinerary_id("i1");
		mine.setUser_id("u1");
		mine.setTitle("我的旅行");
		ItineraryDao.saveItinerary(RuntimeEnvironment.getApplication(), mine);
		Moment moment = new Moment(); // the own moments are those kept on the device
		moment.setMoment_id("m1");
		moment.setDate("2026-01-02");
		MomentDao.save(RuntimeEnvironment.getApplication(), moment);
		// The controller is kept so the activity can be paused and resumed later.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		click(main.findViewById(R.id.tab_user));
		settle(3);
		View header = main.findViewById(R.id.user_header);
		assertEquals("1", text(header, R.id.follow_num_tv));
		assertEquals("2", text(header, R.id.fans_num_tv));
		assertEquals("[null, 我的旅行]", titles(items(main.findViewById(R.id.pager)).get(0))); // "add" and the own one

		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// Each tab is brought to the front and settled before its list is read.
		pager.setCurrentItem(1);
		settle(1);
		assertEquals(1, items(main.findViewById(R.id.moment_list)).size());
		pager.setCurrentItem(2);
		settle(2);
		assertEquals(1, items(main.findViewById(R.id.message_list)).size());
		pager.setCurrentItem(3);
		settle(2);
		View favorites = main.findViewById(R.id.itinerary_grid);
		assertEquals("红叶谷", ((Itinerary) ((AdapterView<?>) favorites.findViewById(R.id.grid_view)).getItemAtPosition(0)).getTitle());

		assertEquals("设置", text(header, R.id.right_ctv));
		header.findViewById(R.id.right_ctv).performClick();
		// getNextStartedActivity takes the intent off the queue, so the next call returns the fans
		// one.
		assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		header.findViewById(R.id.fans_layout).performClick();
		Intent fans = shadowOf(main).getNextStartedActivity();
		assertEquals(FollowFansActivity.class.getName(), fans.getComponent().getClassName());
		// The -1 default shows the flag was really set to 1.
		assertEquals(1, fans.getIntExtra("followfans_flag", -1));
		// Back from elsewhere, where the user followed one more: the counts are read again.
		store.put("follow", "u1/u3", row("user_id", "u1", "follow_id", "u3"));
		// Pause then resume re-reads the counts, so the new follow makes 1 into 2.
		controller.pause().resume();
		settle(1);
		assertEquals("2", text(header, R.id.follow_num_tv));
	}

	@Test
	public void anotherUsersCentreShowsTheirsWithoutTheOwnersButtons() throws Exception {
		Store store = rule.server.store;
		store.put("follow", "u1/u2", row("user_id", "u1", "follow_id", "u2"));
		store.put("itinerary", "i2", row("itinerary_id", "i2", "user_id", "u2", "title", "红叶谷"));
		store.put("itinerary", "i3", row("itinerary_id", "i3", "user_id", "u3", "title", "西湖"));
		// u2 takes part in u3's itinerary i3, which lists it as joined.
		store.put("participant", "i3/u2", row("itinerary_id", "i3", "user_id", "u2"));
		G2Screen.logIn("u1", "小明");
		User other = new User();
		other.setUser_id("u2");
		other.setNickname("小红");
		Activity centre = Robolectric.buildActivity(UserCenterActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class).putExtra("user", other)).setup().get();
		settle(3);
		View header = centre.findViewById(R.id.user_header);
		assertEquals("小红", text(header, R.id.title_ctv));
		// The owner's settings button is hidden for someone else's centre.
		assertEquals(View.GONE, header.findViewById(R.id.right_ctv).getVisibility());
		// u1's follow of u2 gives u2 one fan.
		assertEquals("1", text(header, R.id.fans_num_tv));
		List<Object> travel = items(centre.findViewById(R.id.pager));
		assertEquals("[红叶谷]", titles(travel.get(0))); // created
		assertEquals("[西湖]", titles(travel.get(1))); // joined
	}

	/**
	 * Renders an ItineraryHelper's list as its titles in List.toString form; an entry without a
	 * title prints as null.
	 */
	private static String titles(Object helper) {
		List<String> titles = new ArrayList<String>();
		for (Itinerary itinerary : ((ItineraryHelper) helper).getmList()) {
			titles.add(itinerary.getTitle());
		}
		return titles.toString();
	}
}
