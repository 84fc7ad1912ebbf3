/*
 * Exercises the message list reached from the me tab. message() seeds a row for u1 in the server
 * store, and openMessages() creates u1's account, starts the app, logs in through the login screen
 * and opens the list. Because the list is loaded on opening, each test seeds its messages before
 * calling openMessages. The first test checks that opening a message marks it read on the server
 * and that edit mode deletes the selected one. The second answers a follow request and an
 * itinerary invitation through their dialogs.
 */
package com.lorsavia.schedule.fragment;

import static com.lorsavia.schedule.G2Screen.row;
import static com.lorsavia.schedule.fragment.MeScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.entity.Message;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/** The message list, from the me tab. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	@Rule
	public final ServerRule rule = new ServerRule();

	/** A message to u1 as the server keeps it; params' values are strings. */
	static JsonObject message(AppServer server, String id, int type, String content, String... params) {
		JsonObject message = row("message_id", id, "from_id", "0", "to_id", "u1", "type", type, "status", 0, "content", content);
		// The cast passes params as the varargs array itself, not as one nested element, so row
		// sees alternating keys and values.
		message.add("params", row((Object[]) params));
		server.store.put("message", id, message);
		return message;
	}

	private HomeActivity openMessages() {
		account(rule.server, "u1", "13800000001", "secret", "小明");
		HomeActivity home = start();
		logIn(home, "13800000001", "secret");
		tap(home, R.id.me_message_layout);
		return home;
	}

	@Test
	public void aMessageOpenedIsReadAndTheSelectedOnesAreDeleted() {
		message(rule.server, "m1", 0, "欢迎使用");
		message(rule.server, "m2", 0, "行程提醒");
		HomeActivity home = openMessages();
		ListView list = (ListView) find(home, R.id.message_list);
		assertEquals(2, list.getCount());
		// m2 sits at position 0, so position 1 below is m1.
		assertEquals("行程提醒", ((Message) list.getItemAtPosition(0)).getContent());

		pick(home, R.id.message_list, 1);
		// Only the opened message goes from status 0 to 1, on the server and in the list item.
		assertEquals(1, rule.server.store.get("message", "m1").get("status").getAsInt());
		assertEquals(0, rule.server.store.get("message", "m2").get("status").getAsInt());
		assertEquals(1, ((Message) list.getItemAtPosition(1)).getStatus());

		// In edit mode a click selects a row instead of opening it.
		tap(home, R.id.message_list_edit);
		assertTrue(shown(home, R.id.list_edit_buttons));
		pick(home, R.id.message_list, 0);
		tap(home, R.id.message_list_del_all);
		assertEquals(1, list.getCount());
		assertEquals("欢迎使用", ((Message) list.getItemAtPosition(0)).getContent());
		// A deleted message stays in the store and gains a removed field.
		assertTrue(rule.server.store.get("message", "m2").has("removed"));
	}

	@Test
	public void aRefusedFollowRequestMakesNoFriendAndAnAcceptedInvitationJoinsTheItinerary() {
		account(rule.server, "u2", "13800000002", "secret", "小红");
		JsonObject friendship = friendship(rule.server, "u2", "u1", 1);
		message(rule.server, "m1", 1, "小红请求加你为好友", "friendship_id", "f1", "applicant_id", "u2");
		rule.server.store.put("itinerary", "i1", row("itinerary_id", "i1", "user_id", "u2", "title", "杭州"));
		message(rule.server, "m2", 2, "小红邀请你参加行程：杭州", "itinerary_id", "i1");
		HomeActivity home = openMessages();

		// Position 1 is the follow request m1; refusing it sets approve from 1 to 0.
		pick(home, R.id.message_list, 1);
		answer(R.id.negativeButton);
		assertEquals(0, friendship.get("approve").getAsInt());

		pick(home, R.id.message_list, 0);
		answer(R.id.positiveButton);
		// Accepting invitation m2 adds a participant row keyed itinerary id, slash, user id, with
		// apply 1.
		assertEquals(1, rule.server.store.get("participant", "i1/u1").get("apply").getAsInt());
	}
}
