/*
 * Robolectric test of the chat screen. It seeds two messages in the ServerRule's store, opens
 * ChatActivity with the other user in the "user" extra, and reads the list back as "content
 * msgType" strings. It first checks the order of the history. Then it types into the input field,
 * taps send and lets pending work run with settle, and checks that the field is cleared and the
 * new message is added at the end.
 */
package com.lorsavia.schedule.activity;

import static com.lorsavia.schedule.G2Screen.click;
import static com.lorsavia.schedule.G2Screen.settle;
import static com.lorsavia.schedule.G2Screen.text;
import static com.lorsavia.schedule.G2Screen.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.lorsavia.schedule.G2Screen;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.entity.Message;
import com.lorsavia.schedule.entity.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The chat with a user shows the history, oldest first, and a message sent joins it. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
	@Rule
	public final ServerRule rule = new ServerRule();

	@Test
	public void messageSentIsShownAfterTheHistory() throws Exception {
		G2Screen.logIn("u1", "小明", "13800000001");
		// Times are relative to now, so m1 is 40 days old (40 × 24 × 3600 × 1000 ms) and m2 one
		// hour old; the older m1 is expected first.
		long now = System.currentTimeMillis();
		message("m1", "u2", "u1", "上个月见过", now - 40L * 24 * 3600 * 1000);
		message("m2", "u1", "u2", "在吗", now - 3600 * 1000);
		// The User in the "user" extra names u2 as the other party and carries one message from u2
		// to u1.
		Message first = new Message();
		first.setFrom_id("u2");
		first.setTo_id("u1");
		User other = new User();
		other.setUser_id("u2");
		other.setMessages(Collections.singletonList(first));
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("user", other)).setup().get();
		settle(1);
		// m1 came from u2 and shows with type 1; m2 was sent by the logged-in u1 and shows with
		// type 4.
		assertEquals("[上个月见过 1, 在吗 4]", shown(chat).toString());

		type(chat, R.id.pinglun, "明天 10:00 见");
		click(chat, R.id.send_btn);
		settle(1);
		// The input field is expected to be empty once the send has gone through.
		assertEquals("", text(chat, R.id.pinglun));
		assertEquals("[上个月见过 1, 在吗 4, 明天 10:00 见 4]", shown(chat).toString());
	}

	/**
	 * Writes one row to the "message" table, keyed by its id, with the created time in
	 * milliseconds.
	 */
	private void message(String id, String from, String to, String content, long created) {
		rule.server.store.put("message", id,
				G2Screen.row("message_id", id, "from_id", from, "to_id", to, "content", content, "created", created));
	}

	/** Each message's text and type (4: mine, 1: the other's). */
	private static List<String> shown(ChatActivity chat) {
		ListView list = chat.findViewById(R.id.lv_data);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// Each adapter item is cast to Message, so an item of any other type fails here with a
			// ClassCastException.
			Message message = (Message) list.getItemAtPosition(i);
			shown.add(message.getContent() + " " + message.getMsgType());
		}
		return shown;
	}
}
