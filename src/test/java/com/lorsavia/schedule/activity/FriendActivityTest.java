/*
 * Seeds four users that u1 follows, one of them with an empty nickname. The test opens
 * AddHuoDongActivity and taps the last cell of its invite grid, which starts FriendActivity for a
 * result. It checks the picker's letter grouping and jumping to a letter, then narrows the list by
 * search, picks one friend and confirms. The result is handed back by hand, and the invite block
 * then holds the picked id. A second round picks a friend but leaves through Back and its confirm
 * dialog, and the grid's count does not change.
 */
package com.lorsavia.schedule.activity;

import static com.lorsavia.schedule.G2Screen.row;
import static com.lorsavia.schedule.G2Screen.settle;
import static com.lorsavia.schedule.G2Screen.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ListView;

import com.lorsavia.schedule.G2Screen;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.block.InviteFriendBlock;
import com.lorsavia.schedule.entity.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import appserver.Store;

/** The friends to invite to a new activity, by letter and by search; the pick comes back as ids. */
@RunWith(RobolectricTestRunner.class)
public class FriendActivityTest {
	@Rule
	public final ServerRule rule = new ServerRule();

	@Test
	public void friendFoundBySearchIsInvitedByItsId() throws Exception {
		Store store = rule.server.store;
		// As the assertion below expects, the Chinese names sort under the letters L and Z, Amy
		// sorts under A, and the empty nickname goes last under "#".
		String[][] friends = { { "u2", "张三" }, { "u3", "李四" }, { "u4", "Amy" }, { "u5", "" } };
		for (String[] friend : friends) {
			store.put("user", friend[0], row("user_id", friend[0], "nickname", friend[1]));
			// Each friend is stored as a "u1/<id>" follow row, that is, someone u1 follows.
			store.put("follow", "u1/" + friend[0], row("user_id", "u1", "follow_id", friend[0]));
		}
		G2Screen.logIn("u1", "小明", "13800000001");
		AddHuoDongActivity add = Robolectric.setupActivity(AddHuoDongActivity.class);
		InviteFriendBlock invitees = add.findViewById(R.id.invite_friend_block);
		GridView grid = invitees.findViewById(R.id.grid_view);
		// The last cell of the invite grid starts the picker; after one friend is picked the grid
		// has two cells.
		grid.performItemClick(null, grid.getCount() - 1, 0);
		IntentForResult invite = shadowOf(add).getNextStartedActivityForResult();
		FriendActivity picker = Robolectric.buildActivity(FriendActivity.class, invite.intent).setup().get();
		settle(1);
		ListView list = picker.findViewById(R.id.school_friend_member);
		// A friend without a nickname goes under "#".
		assertEquals("[A Amy, L 李四, Z 张三, # ]", rows(list).toString());
		picker.onTouchingLetterChanged("Z");
		// The Z group starts at position 2, after the rows for A and L.
		assertEquals(2, list.getSelectedItemPosition());

		// The input "zs" leaves only 张三, so the search matches letters, not just the Chinese text.
		type(picker, R.id.school_friend_member_search_input, "zs");
		assertEquals("[Z 张三]", rows(list).toString());
		list.getAdapter().getView(0, null, list).performClick();
		picker.findViewById(R.id.right_ctv).performClick();
		// Robolectric does not deliver activity results by itself, so the picker's code and intent
		// are passed to AddHuoDongActivity here.
		shadowOf(add).receiveResult(invite.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// The block keeps the user id u2, not the nickname.
		assertEquals("[u2]", invitees.getResultList().toString());
		assertEquals(2, grid.getCount());

		// Picked again, then 返回 → 是: the picker closes without the change.
		grid.performItemClick(null, grid.getCount() - 1, 0);
		invite = shadowOf(add).getNextStartedActivityForResult();
		picker = Robolectric.buildActivity(FriendActivity.class, invite.intent).setup().get();
		settle(1);
		list = picker.findViewById(R.id.school_friend_member);
		list.getAdapter().getView(0, null, list).performClick();
		picker.findViewById(R.id.left_ctv).performClick();
		// Confirming the dialog finishes the picker; the grid still has two cells, so the second
		// pick did not reach the block.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertTrue(picker.isFinishing());
		shadowOf(add).receiveResult(invite.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(2, grid.getCount());
	}

	/**
	 * One "sortLetter nickname" string for each row, in list order.
	 */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			User user = (User) list.getItemAtPosition(i);
			rows.add(user.getSortLetters() + " " + user.getNickname());
		}
		return rows;
	}
}
