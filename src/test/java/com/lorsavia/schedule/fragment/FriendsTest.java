/*
 * Walks the friend flow across two accounts on one home screen. The first user finds the second by
 * part of a nickname, sends a request, and still counts zero friends. The second logs in, sees the
 * unread mark, and accepts the request from the messages. The first logs back in and finds one
 * friend. Logging out and in between users makes each step read the server's records again, not
 * the screen that made the change.
 */
package com.lorsavia.schedule.fragment;

import static com.lorsavia.schedule.fragment.MeScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.entity.Message;
import com.lorsavia.schedule.entity.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Searching a user and following them, the other user's accepting of the request in the messages, and the friend list. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
	@Rule
	public final ServerRule rule = new ServerRule();

	@Test
	public void aFoundUserWhoAcceptsTheRequestIsCountedAndListedAsAFriend() {
		account(rule.server, "u1", "13800000001", "secret", "小明");
		account(rule.server, "u2", "13800000002", "secret", "小红");
		HomeActivity home = start();
		logIn(home, "13800000001", "secret");
		tap(home, R.id.me_fans_num_layout);
		tap(home, R.id.friend_search_layout);
		EditText search = (EditText) find(home, R.id.friend_search_edit);
		search.setText("红");
		// The search runs through the keyboard's search action, not a button.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ServerRule.settle();
		ListView found = (ListView) find(home, R.id.friend_search_list);
		assertEquals(1, found.getCount());
		assertEquals("小红", ((User) found.getItemAtPosition(0)).getNickname());
		pick(home, R.id.friend_search_list, 0);
		answer(R.id.positiveButton);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		tap(home, R.id.me_layout);
		// The count stays at zero until the other user accepts.
		assertEquals("好友:0", text(home, R.id.me_flowed_user_num));

		logOut(home);
		logIn(home, "13800000002", "secret");
		// The request makes the second user's unread mark show after login.
		assertTrue(shown(home, R.id.message_unreaded));
		tap(home, R.id.me_message_layout);
		ListView messages = (ListView) find(home, R.id.message_list);
		assertEquals("小明请求加你为好友", ((Message) messages.getItemAtPosition(0)).getContent());
		pick(home, R.id.message_list, 0);
		answer(R.id.positiveButton);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		tap(home, R.id.me_layout);
		// Accepting reads the message, so the unread mark clears.
		assertFalse(shown(home, R.id.message_unreaded));

		logOut(home);
		logIn(home, "13800000001", "secret");
		assertEquals("好友:1", text(home, R.id.me_flowed_user_num));
		tap(home, R.id.me_flowed_user_num_layout);
		ListView friends = (ListView) find(home, R.id.friend_list_userlist);
		assertEquals(1, friends.getCount());
		// The friend list holds u2, checked by user id.
		assertEquals("u2", ((User) friends.getItemAtPosition(0)).getUser_id());
	}
}
