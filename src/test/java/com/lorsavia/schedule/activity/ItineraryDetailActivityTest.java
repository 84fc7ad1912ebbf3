/*
 * Two tests of ItineraryDetailActivity. The first seeds users, four itineraries by u2, a
 * participant, two records and two plan items, then opens i1 from MainActivity's list as the
 * visitor u1. It checks the header, the link to the creator, the follow toggle, the favorite, the
 * share chooser, page switching through the middle button, and the grid of the creator's other
 * itineraries. The second saves an itinerary owned by u1 locally, opens it directly, writes its
 * remark through a dialog, and adds a record through a result from AddRecordMomentActivity. page()
 * finds the fragment behind the ViewPager's current page, and records() counts list rows without
 * header and footer views.
 */
package com.lorsavia.schedule.activity;

import static com.lorsavia.schedule.G2Screen.click;
import static com.lorsavia.schedule.G2Screen.row;
import static com.lorsavia.schedule.G2Screen.settle;
import static com.lorsavia.schedule.G2Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorsavia.schedule.G2Screen;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.dao.ItineraryDao;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.fragment.ItineraryPlanFragment;
import com.lorsavia.schedule.fragment.ItineraryRecordFragment;
import com.lorsavia.schedule.fragment.ItineraryShopFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.Store;

/** An itinerary's detail, as its visitor and as its owner see it. */
@RunWith(RobolectricTestRunner.class)
public class ItineraryDetailActivityTest {
	@Rule
	public final ServerRule rule = new ServerRule();

	@Test
	public void aVisitorFollowsTheCreatorKeepsSharesAndGoesOnToAnotherItinerary() throws Exception {
		Store store = rule.server.store;
		store.put("user", "u3", row("user_id", "u3", "nickname", "小刚"));
		// The avatar URL points at the local test server; it is checked again on the User passed
		// to the creator's screen.
		store.put("user", "u2", row("user_id", "u2", "nickname", "小红", "avatar", "http://localhost:18089/upload/avatar/u2.jpg"));
		store.put("itinerary", "i1", row("itinerary_id", "i1", "user_id", "u2", "title", "红叶谷", "remark", "赏秋",
				"start_date", "2026-10-01", "create_date", "2026-01-02 08:00:00"));
		store.put("itinerary", "i2", row("itinerary_id", "i2", "user_id", "u2", "title", "西湖", "create_date", "2026-01-01 08:00:00"));
		store.put("itinerary", "i3", row("itinerary_id", "i3", "user_id", "u2", "title", "灵隐", "create_date", "2025-12-31 08:00:00"));
		store.put("itinerary", "i4", row("itinerary_id", "i4", "user_id", "u2", "title", "千岛湖", "create_date", "2025-12-30 08:00:00"));
		// This participant row is the one entry expected in i1's avatar grid.
		store.put("participant", "i1/u3", row("itinerary_id", "i1", "user_id", "u3"));
		// Both records fall on 2026-10-01, so the record page lists one day.
		store.put("itinerary_record", "r1", row("itinerary_record_id", "r1", "itinerary_id", "i1", "type", 1, "title", "上山", "date", "2026-10-01"));
		store.put("itinerary_record", "r2", row("itinerary_record_id", "r2", "itinerary_id", "i1", "type", 2, "title", "门票", "date", "2026-10-01"));
		// The two plan items fall on different dates, so the plan page lists two days.
		store.put("itinerary_item", "p1", row("itinerary_item_id", "p1", "source_id", "i1", "title", "登山", "date", "2026-10-01", "time", "08:00"));
		store.put("itinerary_item", "p2", row("itinerary_item_id", "p2", "source_id", "i1", "title", "下山", "date", "2026-10-02", "time", "08:00"));
		MainActivity main = G2Screen.main("u1", "小明");
		G2Screen.tapRow(list(main.findViewById(R.id.tab_content)), "红叶谷");
		ItineraryDetailActivity detail = G2Screen.next(main, ItineraryDetailActivity.class);

		View page = page(detail);
		assertEquals("红叶谷", text(page, R.id.title_tv));
		assertEquals("赏秋", text(page, R.id.remark_tv));
		assertEquals(View.GONE, page.findViewById(R.id.add_summary_tv).getVisibility());
		assertEquals("小红", text(page, R.id.name_tv)); // the creator, as the server names them
		page.findViewById(R.id.avatar_iv).performClick();
		// Tapping the avatar starts a screen that carries the creator as a Serializable User in
		// the "user" extra.
		User creator = (User) shadowOf(detail).getNextStartedActivity().getSerializableExtra("user");
		assertEquals("小红 http://localhost:18089/upload/avatar/u2.jpg", creator.getNickname() + " " + creator.getAvatar());
		assertEquals(1, ((AdapterView<?>) page.findViewById(R.id.avatar_grid)).getCount()); // 小刚 takes part
		assertEquals(1, records(page)); // the record page: one day of records
		assertEquals(View.GONE, page.findViewById(R.id.layout_middle).getVisibility()); // no adding for a visitor

		// The follow button toggles a "u1/u2" follow row in the store, and its label changes
		// between +加关注 and 取消关注.
		View follow = page.findViewById(R.id.follow_btn);
		assertEquals("+加关注", text(page, R.id.follow_btn));
		follow.performClick();
		settle(1);
		assertEquals("取消关注", text(page, R.id.follow_btn));
		assertNotNull(store.get("follow", "u1/u2"));
		follow.performClick();
		settle(1);
		assertEquals("+加关注", text(page, R.id.follow_btn));
		assertNull(store.get("follow", "u1/u2"));

		// layout_state5 stores a favorite keyed "u1/i1" and shows the 已收藏 toast.
		page.findViewById(R.id.layout_state5).performClick();
		settle(1);
		assertNotNull(store.get("favorite", "u1/i1"));
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());

		// layout_state4 opens a list of share platforms; picking the first starts a chooser that
		// wraps the send intent with the trip link for i1.
		page.findViewById(R.id.layout_state4).performClick();
		AlertDialog platforms = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		platforms.getListView().performItemClick(null, 0, 0);
		Intent shared = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("tripItem/showTrip?itinerary_id=i1"));

		// btn_middle opens the page choice; btn2 and btn3 switch the pager, and page() then reads
		// whichever fragment is current.
		click(detail.findViewById(R.id.btn_middle));
		click(detail.findViewById(R.id.btn2)); // 计划: the plan, by day
		settle(2);
		assertEquals(2, records(page(detail)));
		click(detail.findViewById(R.id.btn_middle));
		click(detail.findViewById(R.id.btn3)); // 购物: the spendings
		settle(2);
		assertEquals(1, records(page(detail)));

		assertEquals(3, ((AdapterView<?>) page.findViewById(R.id.grid_view)).getCount()); // of the creator's four
		G2Screen.tapRow((AdapterView<?>) page.findViewById(R.id.grid_view), "西湖");
		assertEquals("i2", ((Itinerary) shadowOf(detail).getNextStartedActivity().getSerializableExtra("intent_itinerary")).getItinerary_id());
		// Opening another itinerary from the grid starts a new detail for i2 and finishes this
		// one.
		assertTrue(detail.isFinishing());
	}

	@Test
	public void theOwnerWritesTheRemarkAndAddsARecord() throws Exception {
		G2Screen.logIn("u1", "小明");
		Itinerary mine = new Itinerary();
		mine.setItinerary_id("i1");
		mine.setUser_id("u1");
		mine.setTitle("红叶谷");
		// The itinerary is saved locally rather than in the server store, and its user_id matches
		// the logged-in u1, so the screen shows the owner's view.
		ItineraryDao.saveItinerary(RuntimeEnvironment.getApplication(), mine);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ItineraryDetailActivity.class).putExtra("intent_itinerary", mine);
		ItineraryDetailActivity detail = Robolectric.buildActivity(ItineraryDetailActivity.class, open).setup().get();
		settle(2);
		View page = page(detail);
		// For the owner, follow and favorite are hidden and the summary prompt invites adding a
		// remark.
		assertEquals(View.GONE, page.findViewById(R.id.follow_btn).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.layout_state5).getVisibility());
		assertEquals("点击添加活动简介", text(page, R.id.add_summary_tv));

		page.findViewById(R.id.add_summary_tv).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("赏秋");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(0);
		assertEquals("赏秋", text(page, R.id.remark_tv));
		assertEquals("点击编辑活动简介", text(page, R.id.add_summary_tv));
		// The remark is written to the local DAO as well as shown on the page.
		assertEquals("赏秋", ItineraryDao.findItineraryById(detail, "i1").getRemark());

		page.findViewById(R.id.layout_middle).performClick();
		Intent add = shadowOf(detail).getNextStartedActivity();
		assertEquals(AddRecordMomentActivity.class.getName(), add.getComponent().getClassName());
		// The record is stored on the server before the OK result is delivered, so the reload that
		// follows finds it and lists one day.
		rule.server.store.put("itinerary_record", "r1", row("itinerary_record_id", "r1", "itinerary_id", "i1", "type", 1, "title", "上山", "date", "2026-10-01"));
		shadowOf(detail).receiveResult(add, Activity.RESULT_OK, new Intent());
		settle(1);
		assertEquals(1, records(page));
	}

	/** The page of the detail that shows now. */
	private static View page(ItineraryDetailActivity detail) {
		int shown = ((ViewPager) detail.findViewById(R.id.pager)).getCurrentItem();
		// Pager positions 0, 1 and 2 map to the record, plan and shop fragments; any other
		// position throws ArrayIndexOutOfBoundsException.
		Class<?> type = new Class<?>[] { ItineraryRecordFragment.class, ItineraryPlanFragment.class, ItineraryShopFragment.class }[shown];
		// Looks for a fragment of that class in the activity's fragment manager and fails with
		// AssertionError if none is attached.
		for (Fragment page : detail.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(page)) {
				return page.getView();
			}
		}
		throw new AssertionError("no page " + shown);
	}

	private static ListView list(View parent) {
		return ((PullToRefreshListView) parent.findViewById(R.id.pulltorefresh_view)).getRefreshableView();
	}

	/** The days of records that the page lists. */
	private static int records(View page) {
		ListView list = list(page);
		// Header and footer views are subtracted so that only data rows are counted.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
