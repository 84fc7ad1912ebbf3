/*
 * Seeds two users and a follow row in which u2 follows u1, then logs in as u1. The test reaches
 * the fans screen from MainActivity's user tab by tapping the header's fans layout and building
 * FollowFansActivity from the intent that was started. It then taps the first row's follow button
 * twice. After each settle it checks both the store's "u1/u2" follow row and the button label,
 * which goes from 关注 to 互相关注 and back.
 */
package com.lorsavia.schedule.activity;

import static com.lorsavia.schedule.G2Screen.click;
import static com.lorsavia.schedule.G2Screen.row;
import static com.lorsavia.schedule.G2Screen.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorsavia.schedule.G2Screen;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.Store;

/** The fans list from the user tab; following a fan back makes a friend, unfollowing undoes it. */
@RunWith(RobolectricTestRunner.class)
public class FollowFansActivityTest {
	@Rule
	public final ServerRule rule = new ServerRule();

	@Test
	public void followAFanBackThenUnfollow() throws Exception {
		Store store = rule.server.store;
		store.put("user", "u1", row("user_id", "u1", "nickname", "小明"));
		store.put("user", "u2", row("user_id", "u2", "nickname", "小红"));
		// Follow rows are keyed "user_id/follow_id", so this row makes u2 a fan of u1 and puts 小红
		// in u1's fans list.
		store.put("follow", "u2/u1", row("user_id", "u2", "follow_id", "u1"));
		G2Screen.logIn("u1", "小明", "13800000001");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		click(main, R.id.tab_user);
		settle(1);
		main.findViewById(R.id.user_header).findViewById(R.id.fans_layout).performClick();
		// The fans screen is built from the intent MainActivity actually started, so it gets
		// whatever extras the user tab put on it.
		FollowFansActivity fans = Robolectric.buildActivity(FollowFansActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		settle(1);
		assertEquals("粉丝列表", ((TextView) fans.findViewById(R.id.title_ctv)).getText().toString());
		assertEquals("小红", firstRow(fans, R.id.name_tv).getText().toString());
		assertEquals("关注", firstRow(fans, R.id.follow_btn).getText().toString());

		// Following back writes the "u1/u2" row; the two follow rows together make the label 互相关注.
		firstRow(fans, R.id.follow_btn).performClick();
		settle(1);
		assertNotNull(store.get("follow", "u1/u2"));
		assertEquals("互相关注", firstRow(fans, R.id.follow_btn).getText().toString());

		// A second tap on the same button removes "u1/u2" again, while u2's follow of u1 stays.
		firstRow(fans, R.id.follow_btn).performClick();
		settle(1);
		assertNull(store.get("follow", "u1/u2"));
		assertEquals("关注", firstRow(fans, R.id.follow_btn).getText().toString());
	}

	/** A view of the first row, as the list shows it now. */
	private static TextView firstRow(FollowFansActivity fans, int id) {
		ListView list = ((PullToRefreshListView) fans.findViewById(R.id.pulltorefresh_view)).getRefreshableView();
		// The first data row comes after the pull-to-refresh list's header views, so its position
		// is the header count rather than 0.
		int first = list.getHeaderViewsCount();
		// getView with a null convertView builds a fresh row from the adapter's current data, so
		// each call reflects the state after the last settle.
		return (TextView) list.getAdapter().getView(first, null, list).findViewById(id);
	}
}
