/*
 * Tests PopDialogActivity, the itinerary menu. setUp runs the first-run setup, takes the first
 * stored itinerary as the sample and starts HomeActivity. openMenu puts HomeActivity on the
 * itinerary-show screen and taps its menu button. choose taps a row, passes the finished menu's
 * result to HomeActivity and returns the result code. One test maps rows to codes and checks what
 * HomeActivity then shows: 1 edit, 2 apply, 3 delete, 4 share with friends, 5 apply as a guest, 6
 * exit. The other test checks the share link.
 */
package com.lorsavia.schedule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.dao.ItineraryDao;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.util.AppSetupTest;
import com.lorsavia.schedule.util.UserPrefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The itinerary's action menu (PopDialogActivity) and what HomeActivity does with its choice. */
@RunWith(RobolectricTestRunner.class)
public class ItineraryMenuTest {
	@Rule
	public final ServerRule server = new ServerRule();
	private final Context context = RuntimeEnvironment.getApplication();
	private HomeActivity home;
	private Itinerary sample;

	@Before
	public void setUp() {
		AppSetupTest.firstRun(context);
		// The sample comes from the first-run data; its id is simple1, as the later assertions
		// expect.
		sample = ItineraryDao.findAllItineraries(context).get(0);
		home = Robolectric.setupActivity(HomeActivity.class);
	}

	/** Opens the sample itinerary, then its menu from the itinerary screen. */
	private PopDialogActivity openMenu(boolean joined) {
		// The itinerary, the previous tag and the menu flag are set before the show screen is
		// displayed, so the menu opens with that state.
		home.setItinerary(sample);
		home.setPreviousTag(HomeActivity.itineraryTag);
		home.setMenuVisible(joined);
		home.showFragment(HomeActivity.itineraryShowTag);
		// Pending work is settled first so the show screen is in place when its menu button is
		// tapped.
		ServerRule.settle();
		home.findViewById(R.id.itinerary_show_gv_rl).performClick();
		Intent menu = shadowOf(home).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(PopDialogActivity.class, menu).setup().get();
	}

	/** Taps a row of the menu and hands its result back to HomeActivity. */
	private int choose(PopDialogActivity menu, int row) {
		menu.findViewById(row).performClick();
		assertTrue(menu.isFinishing());
		ShadowActivity result = shadowOf(menu);
		// The menu's own intent is the one HomeActivity started for a result, so it serves as the
		// request key here.
		shadowOf(home).receiveResult(menu.getIntent(), result.getResultCode(), result.getResultIntent());
		ServerRule.settle();
		return result.getResultCode();
	}

	private static String dialogTitle() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void eachChoiceReturnsTheResultHomeActsOn() {
		// Code 1 reveals HomeActivity's edit layout, and code 3 brings up the 删除行程 confirmation
		// dialog.
		assertEquals(1, choose(openMenu(false), R.id.edit_itinerary_btn));
		assertEquals(View.VISIBLE, home.findViewById(R.id.itinerary_edit_rl).getVisibility());
		assertEquals(3, choose(openMenu(false), R.id.delete_itinerary_btn));
		assertEquals("删除行程", dialogTitle());

		// With the joined flag set, the edit row is hidden and the exit row returns 6 with the
		// 退出行程 dialog.
		PopDialogActivity joined = openMenu(true);
		assertEquals(View.GONE, joined.findViewById(R.id.edit_itinerary_btn).getVisibility());
		assertEquals(6, choose(joined, R.id.exit_itinerary_btn));
		assertEquals("退出行程", dialogTitle());

		// A guest is sent to log in before applying the itinerary to the calendar.
		assertEquals(5, choose(openMenu(false), R.id.apply_itinerary_btn));
		assertEquals(HomeActivity.meLoginTag, home.getCurrentTag());
		// Once logged in, the same apply row returns 2 and a confirmation dialog instead of
		// sending the user to log in.
		UserPrefs.setLoggedIn(context, true);
		assertEquals(2, choose(openMenu(false), R.id.apply_itinerary_btn));
		assertEquals("应用行程", dialogTitle());
		assertEquals(4, choose(openMenu(false), R.id.gongxiang_itinerary_btn));
		assertEquals(HomeActivity.itineraryAddFriendsTag, home.getCurrentTag());
		// Code 4 switches HomeActivity to the add-friends screen and puts the sample's id on its
		// intent.
		assertEquals("simple1", home.getIntent().getStringExtra("itinerary_id"));
	}

	@Test
	public void shareHandsTheTripLinkToTheShareService() {
		PopDialogActivity menu = openMenu(false);
		menu.findViewById(R.id.fenxiang_itinerary_btn).performClick();
		ServerRule.settle();
		// The share row does not finish the menu; it reveals the share layout inside it.
		assertEquals(View.VISIBLE, menu.findViewById(R.id.share_layout).getVisibility());

		menu.findViewById(R.id.qq_share).performClick();
		// The QQ button starts a chooser whose wrapped send intent carries the trip link for
		// simple1, and the app then toasts 分享成功.
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT),
				send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://localhost:18089/tripItem/showTrip?itinerary_id=simple1"));
		assertEquals("分享成功.", ShadowToast.getTextOfLatestToast());
	}
}
