/*
 * Checks the me tab of a user who is logged in on the device. The test first seeds the server
 * store with two accounts, an avatar file, an accepted friendship and an unread message. It then
 * writes the login, the user row, a to-do and an itinerary to local storage, so every source the
 * tab reads is in place before the tab is tapped. The asserts read the header, the unread marker,
 * both lists and the downloaded avatar file. Finally the test checks that the fans row switches
 * the home screen to the friend-add fragment.
 */
package com.lorsavia.schedule.fragment;

import static com.lorsavia.schedule.G2Screen.row;
import static com.lorsavia.schedule.fragment.MeScreens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.dao.ItineraryDao;
import com.lorsavia.schedule.dao.TodoDao;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.Todo;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.util.AvatarDownloader;
import com.lorsavia.schedule.util.DbMigration;
import com.lorsavia.schedule.util.UserPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

/** The me tab of a user who is logged in. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
	/**
	 * Gives each test rule.server, whose store the test seeds and later reads back.
	 */
	@Rule
	public final ServerRule rule = new ServerRule();
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void theMeTabShowsTheUserFriendsUnreadMessagesTodosAndItineraries() throws Exception {
		HomeActivity home = start();
		JsonObject me = account(rule.server, "u1", "13800000001", "secret", "小明");
		account(rule.server, "u2", "13800000002", "secret", "小红");
		// The avatar bytes are compared raw at the end, so three bytes are enough.
		byte[] picture = { 1, 2, 3 };
		rule.server.store.putFile("upload/avatar/u1.jpg", picture);
		me.addProperty("avatar", "http://localhost:18089/upload/avatar/u1.jpg");
		// Approve 2 marks the friendship as accepted, which the friend count of one relies on.
		friendship(rule.server, "u1", "u2", 2);
		// From "0" with status 0, this is the unread message that makes the unread marker show.
		rule.server.store.put("message", "m1", row("from_id", "0", "to_id", "u1", "status", 0));
		// Logged in on this device: the user's row and to-do and itinerary are here.
		User user = new com.google.gson.Gson().fromJson(me, User.class);
		UserPrefs.saveLogin(context, user);
		DbMigration.initDbUtils(context).save(user);
		TodoDao.saveTodo(context, new Todo("t1", "订机票", "0", "2030-01-01", "2030-01-02", "", 1L, true, 0, "u1", "", ""));
		Itinerary trip = new Itinerary("杭州");
		trip.setUser_id("u1");
		trip.setStart_date("2030-01-03");
		trip.setEnd_date("2030-01-05");
		ItineraryDao.saveItinerary(context, trip);

		// The tab reads everything seeded above, and tap settles the work it starts before the
		// asserts.
		tap(home, R.id.me_layout);

		assertEquals("小明", text(home, R.id.fragment_me_nickname));
		assertEquals("好友:1", text(home, R.id.me_flowed_user_num));
		assertTrue(shown(home, R.id.message_unreaded));
		ListView todos = (ListView) find(home, R.id.todo_my_list);
		assertEquals(1, todos.getCount());
		assertEquals("订机票", ((Todo) todos.getItemAtPosition(0)).getTitle());
		ListView itineraries = (ListView) find(home, R.id.itinerary_my_list);
		assertEquals(1, itineraries.getCount());
		assertEquals("杭州", ((Itinerary) itineraries.getItemAtPosition(0)).getTitle());
		// The downloaded avatar file must hold exactly the bytes stored at the URL's upload path.
		assertArrayEquals(picture, Files.readAllBytes(new AvatarDownloader(context).getAvatarFile().toPath()));

		tap(home, R.id.me_fans_num_layout);
		assertEquals(HomeActivity.friendAddTag, home.getCurrentTag());
	}
}
