package com.lorsavia.schedule.activity;

import static com.lorsavia.schedule.activity.AddScreens.next;
import static com.lorsavia.schedule.G2Screen.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorsavia.schedule.G2Screen;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.dao.ItineraryDao;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Creating an activity from the Add tab, with invitees and dates. */
@RunWith(RobolectricTestRunner.class)
public class AddHuoDongActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();
	@Rule
	public final ServerRule rule = new ServerRule();

	@Test
	public void newActivityWithInviteesBecomesTheOneRecordsGoTo() throws Exception {
		final MainActivity main = AddScreens.openAddTab();
		// Without an itinerary, a text record first asks for a new activity.
		click(main.findViewById(R.id.add_text_btn));
		// Peeking leaves the request queued, so next() below can still take it; the intent is kept
		// so the form's result can be fed back to the Add tab later.
		Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
		AddHuoDongActivity form = next(AddHuoDongActivity.class);
		form.findViewById(R.id.right_ctv).performClick();
		// Saving with an empty title only shows this toast, and the form stays open.
		assertEquals("请输入活动标题", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());

		G2Screen.type(form, R.id.title_et, "西湖一日");
		form.findViewById(R.id.permission_layout).performClick();
		assertEquals("不公开", ((TextView) form.findViewById(R.id.permission_text)).getText().toString());
		GridView invitees = (GridView) form.findViewById(R.id.invite_friend_block).findViewById(R.id.grid_view);
		// Cell 0 of the invitee grid starts FriendActivity for a result, as the next assertion
		// checks.
		invitees.performItemClick(null, 0, 0);
		IntentForResult friends = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(FriendActivity.class.getName(), friends.intent.getComponent().getClassName());
		ArrayList<User> chosen = new ArrayList<User>();
		for (String id : new String[] { "u2", "u3" }) {
			User user = new User();
			user.setUser_id(id);
			chosen.add(user);
		}
		shadowOf(form).receiveResult(friends.intent, Activity.RESULT_OK, new Intent().putExtra("select_users", chosen));
		// The two returned users plus one further cell make 3 items in the grid.
		assertEquals(3, invitees.getAdapter().getCount());
		form.findViewById(R.id.start_date_layout).performClick();
		// pickDate counts months from 1, so 5 is saved as "2027-05-01".
		AddScreens.pickDate(2027, 5, 1);
		form.findViewById(R.id.end_date_layout).performClick();
		AddScreens.pickDate(2027, 5, 3);
		form.findViewById(R.id.right_ctv).performClick();
		AddScreens.await(() -> rule.server.store.rows("participant").size() == 2);

		final Itinerary saved = ItineraryDao.getNewestItinerary(context, "u1");
		assertEquals("西湖一日", saved.getTitle());
		// The privacy value that the permission tap above leads to.
		assertEquals(1, saved.getPrivacy());
		assertEquals("2027-05-01", saved.getStart_date());
		assertEquals("2027-05-03", saved.getEnd_date());
		for (String id : new String[] { "u2", "u3" }) {
			// Participant rows are keyed by itinerary id, "/", user id.
			assertNotNull(rule.server.store.get("participant", saved.getItinerary_id() + "/" + id));
		}
		// The itinerary row itself reaches the server only when the started sync service runs.
		AddScreens.runSync();
		JsonObject sent = rule.server.store.get("itinerary", saved.getItinerary_id());
		assertEquals("u1", sent.get("user_id").getAsString());

		// Back on the Add tab the new activity is the one that records go to.
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(form).getResultIntent());
		final TextView card = (TextView) main.findViewById(R.id.iv_layout).findViewById(R.id.title_tv);
		// The Add tab's card updates asynchronously after the result, so the test polls it.
		AddScreens.await(() -> "西湖一日".equals(card.getText().toString()));
		click(main.findViewById(R.id.add_text_btn));
		AddRecordMomentActivity text = next(AddRecordMomentActivity.class);
		assertEquals(saved.getItinerary_id(), text.itinerary.getItinerary_id());
	}
}
