/*
 * Seeds two users whose nicknames contain the keyword, a follow from u2 to u1 and an itinerary
 * whose title contains it, then searches from the main screen and checks both result lists. The
 * follow button goes from follow to mutual follow and back to follow for u2, and from follow to
 * followed for u3. Each change is a request to the test server, and the test reads the result back
 * from its store. A second test opens search with no keyword and expects a refusal toast and no
 * user adapter.
 */
package com.lorsavia.schedule.activity;

import static com.lorsavia.schedule.G2Screen.row;
import static com.lorsavia.schedule.G2Screen.settle;
import static com.lorsavia.schedule.G2Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.lorsavia.schedule.G2Screen;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.Store;

/** The users and activities found for a keyword, followed and unfollowed from the list. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	@Rule
	public final ServerRule rule = new ServerRule();

	@Test
	public void findsUsersAndActivitiesAndFollowsFromTheList() throws Exception {
		Store store = rule.server.store;
		store.put("user", "u2", row("user_id", "u2", "nickname", "小红"));
		store.put("user", "u3", row("user_id", "u3", "nickname", "红豆"));
		// u2 already follows u1, so following u2 shows mutual follow ("互相关注") while u3 only shows
		// followed ("已关注").
		store.put("follow", "u2/u1", row("user_id", "u2", "follow_id", "u1"));
		store.put("itinerary", "i1", row("itinerary_id", "i1", "user_id", "u2", "title", "红叶谷", "start_date", "2026-10-01"));
		MainActivity main = G2Screen.main("u1", "小明");
		((EditText) main.findViewById(R.id.search_et)).setText("红");
		main.findViewById(R.id.search_tv).performClick();
		SearchActivity search = G2Screen.next(main, SearchActivity.class);

		ListView activities = (ListView) search.findViewById(R.id.itinerary_list);
		assertEquals("红叶谷", text(activities.getAdapter().getView(0, null, activities), R.id.title_tv));
		ListView users = (ListView) search.findViewById(R.id.user_list);
		// Both nicknames contain the keyword, so both users are found.
		assertEquals(2, users.getCount());
		Button friend = followButton(users, "小红");
		Button other = followButton(users, "红豆");
		assertEquals("关注", friend.getText().toString());

		friend.performClick();
		// The button is disabled while the request runs and enabled again once the response is
		// handled.
		assertFalse(friend.isEnabled()); // while the request runs
		settle(1);
		assertTrue(friend.isEnabled());
		assertEquals("互相关注", friend.getText().toString()); // 小红 follows back
		assertTrue(friend.isSelected());
		// Follow rows are keyed follower/followed, so u1 following u2 creates "u1/u2" and the
		// later unfollow removes it.
		assertNotNull(store.get("follow", "u1/u2"));
		other.performClick();
		settle(1);
		assertEquals("已关注", other.getText().toString());

		// Clicking again in the mutual state unfollows, so the button clears its selection and
		// shows plain follow.
		friend.performClick();
		settle(1);
		assertEquals("关注", friend.getText().toString());
		assertFalse(friend.isSelected());
		assertNull(store.get("follow", "u1/u2"));
	}

	@Test
	public void anEmptyKeywordIsRefused() throws Exception {
		G2Screen.logIn("u1", "小明");
		// The intent carries no keyword, which is what leads to the refusal toast.
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
		settle(1);
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertNull(((ListView) search.findViewById(R.id.user_list)).getAdapter());
	}

	/**
	 * Only rows attached to the list as children are searched, by their name text, so a row not
	 * laid out would not be found. A missing nickname fails the test with the name in the message.
	 */
	private static Button followButton(ListView users, String nickname) {
		for (int i = 0; i < users.getChildCount(); i++) {
			View row = users.getChildAt(i);
			if (nickname.equals(text(row, R.id.name_tv))) {
				return (Button) row.findViewById(R.id.follow_btn);
			}
		}
		throw new AssertionError("no row " + nickname);
	}
}
