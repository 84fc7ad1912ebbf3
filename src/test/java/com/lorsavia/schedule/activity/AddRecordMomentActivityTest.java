package com.lorsavia.schedule.activity;

import static com.lorsavia.schedule.activity.AddScreens.next;
import static com.lorsavia.schedule.G2Screen.click;
import static com.lorsavia.schedule.G2Screen.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorsavia.schedule.G2Screen;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ScheduleConstantsPackage.ApiConfig;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.dao.CurrencyDao;
import com.lorsavia.schedule.dao.MomentDao;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.ItineraryRecord;
import com.lorsavia.schedule.entity.ItineraryRecordHelper;
import com.lorsavia.schedule.entity.ItineraryRecordImage;
import com.lorsavia.schedule.entity.Moment;
import com.lorsavia.schedule.entity.MomentHelper;
import com.lorsavia.schedule.entity.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;
import org.xutils.x;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;

/** A text, photo or spending record of the newest itinerary, or a moment, from the Add tab. */
@RunWith(RobolectricTestRunner.class)
public class AddRecordMomentActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();
	@Rule
	public final ServerRule rule = new ServerRule();
	@Rule
	public final DevicePictures pictures = new DevicePictures();

	@Test
	public void eachRecordGoesToTheNewestItinerary() throws Exception {
		// Seeds the itinerary on the server; the Add tab shows it in iv_layout, and the wait below
		// holds until it does.
		rule.server.store.put("itinerary", "i1", G2Screen.row("itinerary_id", "i1", "user_id", "u1", "title", "我的旅行",
				"create_date", "2026-01-03 08:00:00"));
		pictures.add("DCIM", "a.png", 1700000000L);
		// Two pictures, their timestamps 86400 s (one day) apart.
		pictures.add("DCIM", "b.png", 1700086400L);
		final MainActivity main = AddScreens.openAddTab();
		AddScreens.await(() -> main.findViewById(R.id.iv_layout).getVisibility() == View.VISIBLE);

		click(main.findViewById(R.id.add_text_btn));
		AddRecordMomentActivity text = next(AddRecordMomentActivity.class);
		text.findViewById(R.id.right_ctv).performClick();
		// Saving with empty content shows this toast and stays on the form.
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		type(text, R.id.content_et, "到了");
		text.findViewById(R.id.right_ctv).performClick();
		// Saving a text record opens the itinerary's detail on page 0.
		final ItineraryDetailActivity detail = AddScreens.next(ItineraryDetailActivity.class);
		assertEquals(0, detail.getIntent().getIntExtra("itinerarydetail_flag", -1));
		// Lets delayed main-looper work run for 1 s before polling the detail's list.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AddScreens.await(() -> shows(detail.getWindow().getDecorView(), "到了"));

		click(main.findViewById(R.id.add_pic_btn));
		// The photo button opens the picker first; choosing pictures 1 and 2 then starts the form.
		pictures.pick(main, 1, 2);
		AddRecordMomentActivity photos = next(AddRecordMomentActivity.class);
		type(photos, R.id.content_et, "湖光");
		photos.findViewById(R.id.right_ctv).performClick();
		assertOpensDetail(0);

		click(main.findViewById(R.id.add_payment));
		pictures.pick(main, 1);
		AddRecordMomentActivity spending = next(AddRecordMomentActivity.class);
		type(spending, R.id.content_et, "午饭");
		type(spending, R.id.money_et, "35");
		spending.findViewById(R.id.emoji_23).performClick();
		spending.findViewById(R.id.currency_tv).performClick();
		AlertDialog currencies = ShadowAlertDialog.getLatestAlertDialog();
		// Picks entry 1 of the currency list, which is saved as "USD" (asserted below).
		currencies.getListView().performItemClick(null, 1, 1);
		spending.findViewById(R.id.right_ctv).performClick();
		assertOpensDetail(2);

		// The third argument groups records: 1 returns the text record then the photo record, 2
		// the spending.
		List<ItineraryRecord> records = CurrencyDao.getRecords(context, "i1", 1);
		assertEquals("到了", records.get(0).getTitle());
		assertEquals(0, images(records.get(0)));
		assertEquals("湖光", records.get(1).getTitle());
		assertEquals(2, images(records.get(1)));
		ItineraryRecord paid = CurrencyDao.getRecords(context, "i1", 2).get(0);
		// The emoji tapped on the spending form is stored as consumption type 6.
		assertEquals(6, paid.getConsumption_type());
		assertEquals("USD", CurrencyDao.getPrice(paid).getCurrency_code());
		assertEquals("35", CurrencyDao.getPrice(paid).getCurrency_value());
		assertEquals(1, images(paid));
	}

	@Test
	public void momentWithPicturesAndTagsIsShownThenDeleted() throws Exception {
		pictures.add("DCIM", "a.png", 1700000000L);
		pictures.add("DCIM", "b.png", 1700086400L);
		MainActivity main = AddScreens.openAddTab();
		click(main.findViewById(R.id.add_moment));
		pictures.pick(main, 1, 2);
		AddRecordMomentActivity form = next(AddRecordMomentActivity.class);
		type(form, R.id.content_et, "湖边日落");
		// "西湖" twice: the second add is refused with the toast below, so the detail lists each tag
		// once.
		for (String tag : new String[] { "西湖", "西湖", "日落" }) {
			form.findViewById(R.id.add_tag).performClick();
			type(form, R.id.tag_et, tag);
			form.findViewById(R.id.tag_commit).performClick();
		}
		assertEquals("标签已经存在", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.right_ctv).performClick();

		MomentDetailActivity detail = next(MomentDetailActivity.class);
		assertEquals("湖边日落", text(detail, R.id.content_tv));
		assertEquals("西湖, 日落", text(detail, R.id.tags_tv));
		ViewGroup grid = (ViewGroup) detail.findViewById(R.id.iv_ngrid_layout);
		assertEquals(2, grid.getChildCount());
		grid.getChildAt(1).performClick(); // the app's viewer pages through both, from the tapped one
		ImagePagerActivity viewer = next(ImagePagerActivity.class);
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		View picture = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView().findViewById(R.id.image);
		// An ACTION_UP touch on the shown picture finishes the viewer.
		picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		assertTrue(viewer.isFinishing());
		// Viewing leaves both pictures on the moment.
		assertEquals(2, MomentDao.getMoments(context, "u1").get(0).getMomentImages().size());
		// This tap deletes the moment; the result carries del=true and the local list becomes
		// empty.
		detail.findViewById(R.id.right_ctv).performClick();
		assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("del", false));
		assertTrue(MomentDao.getMoments(context, "u1").isEmpty());
	}

	/** The sync that each save starts sends it, so another user sees it as the server lists it. */
	@Test
	public void recordsAndMomentReachAnotherUser() throws Exception {
		rule.server.store.put("itinerary", "i1", G2Screen.row("itinerary_id", "i1", "user_id", "u1", "title", "我的旅行"));
		rule.server.store.put("user", "u1", G2Screen.row("user_id", "u1", "nickname", "小明"));
		pictures.add("DCIM", "a.png", 1700000000L);
		final MainActivity main = AddScreens.openAddTab();
		AddScreens.await(() -> main.findViewById(R.id.iv_layout).getVisibility() == View.VISIBLE);
		// i = 0 is the text record, which opens with no picker; the other two pick picture 1
		// before their form starts.
		String[] titles = { "到了", "午饭", "湖边日落" }; // a text, a spending and a moment, each with the sync it starts
		int[] buttons = { R.id.add_text_btn, R.id.add_payment, R.id.add_moment };
		for (int i = 0; i < 3; i++) {
			click(main.findViewById(buttons[i]));
			if (i > 0) {
				pictures.pick(main, 1);
			}
			AddRecordMomentActivity form = next(AddRecordMomentActivity.class);
			type(form, R.id.content_et, titles[i]);
			type(form, R.id.money_et, "35");
			form.findViewById(R.id.right_ctv).performClick();
			// Runs the sync each save started, so every record is on the server before the next.
			AddScreens.runSync();
		}

		// Drops the local records.db so the reads below see only what the server returns.
		x.getDb(new DbManager.DaoConfig().setDbDir(context.getFilesDir()).setDbName("records.db")).dropDb(); // another device
		G2Screen.logIn("u2", "小红");
		Itinerary itinerary = new Itinerary();
		itinerary.setItinerary_id("i1");
		itinerary.setUser_id("u1");
		// Page 0 shows texts and photos, page 2 spendings; each screen loads from the server.
		for (int page : new int[] { 0, 2 }) { // texts and photos, spendings
			Intent open = new Intent(context, ItineraryDetailActivity.class).putExtra("intent_itinerary", itinerary)
					.putExtra("itinerarydetail_flag", page);
			ItineraryDetailActivity detail = Robolectric.buildActivity(ItineraryDetailActivity.class, open).setup().get();
			G2Screen.settle(2);
			assertTrue(shows(detail.getWindow().getDecorView(), page == 0 ? "到了" : "午饭"));
		}
		User u1 = new User();
		u1.setUser_id("u1");
		Activity centre = Robolectric.buildActivity(UserCenterActivity.class,
				new Intent(context, UserCenterActivity.class).putExtra("user", u1)).setup().get();
		G2Screen.settle(2);
		((ViewPager) centre.findViewById(R.id.pager)).setCurrentItem(1);
		G2Screen.settle(2);
		// The first moment in the first group of the moment list.
		Moment shown = ((MomentHelper) G2Screen.items(centre.findViewById(R.id.moment_list)).get(0)).getmList().get(0);
		assertEquals("湖边日落", shown.getTitle());
		String url = shown.getMomentImages().get(0).getPath();
		assertTrue(url.startsWith(ApiConfig.baseUrl));
		assertNotNull(rule.server.store.file(url.substring(ApiConfig.baseUrl.length())));
		assertEquals("小明", shown.getUser_nickname()); // named and with a cover that the server serves, as it lists it
		HttpURLConnection cover = (HttpURLConnection) new URL(shown.getPic_url()).openConnection();
		assertEquals(200, cover.getResponseCode());
		// The cover URL serves the same bytes as the moment's uploaded picture.
		assertArrayEquals(rule.server.store.file(url.substring(ApiConfig.baseUrl.length())), cover.getInputStream().readAllBytes());
	}

	/** The itinerary's detail opens on the page of the record: 0 texts and photos, 2 spendings. */
	private static void assertOpensDetail(int page) {
		// Taken from the application's queue of started activities, so it does not depend on which
		// screen started it.
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult().intent;
		assertEquals(ItineraryDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(page, detail.getIntExtra("itinerarydetail_flag", -1));
	}

	/** Whether a list under the view holds a day with the record of that title. */
	private static boolean shows(View view, String title) {
		// Runs only when the view is an AdapterView; items that are ItineraryRecordHelper days are
		// searched through their records, and other items contribute nothing.
		for (int i = 0; view instanceof AdapterView && i < ((AdapterView<?>) view).getCount(); i++) {
			Object day = ((AdapterView<?>) view).getItemAtPosition(i);
			for (ItineraryRecord record : day instanceof ItineraryRecordHelper ? ((ItineraryRecordHelper) day).getmList()
					: new java.util.ArrayList<ItineraryRecord>()) {
				if (title.equals(record.getTitle())) {
					return true;
				}
			}
		}
		// Recurses depth-first into child views, so a list nested anywhere under the decor view is
		// found.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), title)) {
				return true;
			}
		}
		return false;
	}

	private int images(ItineraryRecord record) throws Exception {
		// The same records.db that the other-user test drops; it holds the record image rows.
		DbManager db = x.getDb(new DbManager.DaoConfig().setDbDir(context.getFilesDir()).setDbName("records.db"));
		// Counts the image rows that point at this record's id.
		return (int) db.selector(ItineraryRecordImage.class).where("itinerary_record_id", "=", record.getItinerary_record_id())
				.count();
	}

	private static String text(MomentDetailActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
