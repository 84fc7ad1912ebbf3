/*
 * Drives the invite screen end to end under Robolectric: u1 logs in, three users have accepted
 * u1's friendship on the fake server, and a saved itinerary is opened for editing. A sync first
 * puts the itinerary on the server so that a participant row for u3 can be attached to it. The
 * menu then opens the invite screen, where followed users are listed by nickname and the existing
 * participant starts out chosen. Choosing one more user and saving must record that user as a
 * participant and send exactly one message naming the itinerary.
 */
package com.lorsavia.schedule.fragment;

import static com.lorsavia.schedule.G2Screen.row;
import static com.lorsavia.schedule.fragment.ItineraryScreens.click;
import static com.lorsavia.schedule.fragment.ItineraryScreens.context;
import static com.lorsavia.schedule.fragment.ItineraryScreens.logIn;
import static com.lorsavia.schedule.fragment.ItineraryScreens.menu;
import static com.lorsavia.schedule.fragment.ItineraryScreens.onServer;
import static com.lorsavia.schedule.fragment.ItineraryScreens.saved;
import static com.lorsavia.schedule.fragment.ItineraryScreens.shown;
import static com.lorsavia.schedule.fragment.ItineraryShowTest.openInEditMode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.util.AppSetupTest;
import com.lorsavia.schedule.util.SyncManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import appserver.AppServer;

/** Inviting followed users to an itinerary. */
@RunWith(RobolectricTestRunner.class)
public class ItineraryInviteTest {
	/**
	 * The fake server reached as rule.server; its store holds the rows the app syncs and the rows
	 * the assertions read back.
	 */
	@Rule
	public final ServerRule rule = new ServerRule();

	@Before
	public void setUp() {
		AppSetupTest.firstRun(context());
	}

	/** A user on the server whom u1 follows (a friendship that user accepted). */
	static void followed(AppServer server, String id, String nickname) {
		User user = new User();
		user.setUser_id(id);
		user.setNickname(nickname);
		onServer(server, "user", id, user);
		// The friendship key joins follower and followed id, e.g. "u1/u2" for Bob; its fields name
		// u1 as user1 and the followed user as user2.
		server.store.put("friendship", "u1/" + id, row("user1", "u1", "user2", id, "approve", 2));
	}

	@Test
	public void theFollowedUsersAreListedTheParticipantsChosenAndTheOthersChosenAreInvited() {
		logIn("u1", "me");
		followed(rule.server, "u2", "Bob");
		followed(rule.server, "u3", "Ann");
		followed(rule.server, "u4", "Carl");
		// A local itinerary of the logged-in user running from today (offset 0) to tomorrow
		// (offset 1).
		Itinerary trip = saved("海南", 0, 1);
		HomeActivity home = openInEditMode(trip);
		// The menu's "share with friends" syncs the itinerary first, then answers 4.
		new SyncManager(context()).startSync();
		// Lets the sync's background work finish, so the itinerary exists on the server before a
		// participant is attached to it.
		ServerRule.settle();
		// u3 is already a participant, keyed "<itinerary id>/u3" with apply 1, so the invite
		// screen should open with one chosen user.
		rule.server.store.put("participant", trip.getItinerary_id() + "/u3",
				row("itinerary_id", trip.getItinerary_id(), "user_id", "u3", "apply", 1));

		menu(home, 4);
		assertEquals(HomeActivity.itineraryAddFriendsTag, home.getCurrentTag());
		ListView friends = (ListView) shown(home).findViewById(R.id.country_lvcountry);
		// The nicknames come out as Ann, Bob, Carl, although the users were stored in the order
		// Bob, Ann, Carl.
		assertEquals(Arrays.asList("Ann", "Bob", "Carl"), ItineraryTabTest.rows(friends, R.id.friend_sort_nickname));
		LinearLayout chosen = (LinearLayout) shown(home).findViewById(R.id.itinerary_add_friend_selected);
		assertEquals(1, chosen.getChildCount());

		// Position 2 of that list is Carl (u4); clicking his row adds him to the chosen strip,
		// taking it from 1 child to 2.
		friends.performItemClick(friends.getAdapter().getView(2, null, friends), 2, 2);
		assertEquals(2, chosen.getChildCount());
		click(home, R.id.itinerary_add_friends_save);

		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals(HomeActivity.itineraryShowTag, home.getCurrentTag());
		// The newly chosen u4 gets a participant row with apply 0, unlike the apply 1 stored for
		// u3.
		assertEquals(0, rule.server.store.get("participant", trip.getItinerary_id() + "/u4").get("apply").getAsInt());
		List<JsonObject> messages = rule.server.store.rows("message");
		// There is one message in all, so u3, who was chosen already, is not messaged again; the
		// one for u4 has type 2, the itinerary id in params and the title in its text.
		assertEquals(1, messages.size());
		assertEquals("u4", messages.get(0).get("to_id").getAsString());
		assertEquals(2, messages.get(0).get("type").getAsInt());
		assertEquals(trip.getItinerary_id(),
				messages.get(0).getAsJsonObject("params").get("itinerary_id").getAsString());
		assertTrue(messages.get(0).get("content").getAsString().contains("海南"));
	}
}
