/*
 * Tests the itinerary add screen in HomeActivity through the ItineraryScreens helpers. It covers
 * creating an itinerary and reaching its show screen and background picker, the end date's limits
 * against the start, and moving an existing itinerary's start. pickDate and day both take day
 * offsets, so expected dates come from the same helper and no date is fixed. Some steps call
 * HomeActivity directly (the itinerary, the previous tag, the fragment to show, the new
 * background) to reach states that the taps alone do not set.
 */
package com.lorsavia.schedule.fragment;

import static com.lorsavia.schedule.fragment.ItineraryScreens.click;
import static com.lorsavia.schedule.fragment.ItineraryScreens.context;
import static com.lorsavia.schedule.fragment.ItineraryScreens.day;
import static com.lorsavia.schedule.fragment.ItineraryScreens.openTab;
import static com.lorsavia.schedule.fragment.ItineraryScreens.pickDate;
import static com.lorsavia.schedule.fragment.ItineraryScreens.saved;
import static com.lorsavia.schedule.fragment.ItineraryScreens.savedItem;
import static com.lorsavia.schedule.fragment.ItineraryScreens.shown;
import static com.lorsavia.schedule.fragment.ItineraryScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.dao.ItineraryDao;
import com.lorsavia.schedule.dao.ItineraryImageDao;
import com.lorsavia.schedule.dao.ItineraryItemDao;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.ItineraryImage;
import com.lorsavia.schedule.entity.ItineraryItem;
import com.lorsavia.schedule.util.AppSetupTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Creating an itinerary from the tab, its date limits, and moving an edited one's start. */
@RunWith(RobolectricTestRunner.class)
public class ItineraryAddTest {
	@Rule
	public final ServerRule rule = new ServerRule();

	@Before
	public void setUp() {
		// First-run setup runs before each test.
		AppSetupTest.firstRun(context());
	}

	@Test
	public void anItineraryMadeOnTheAddScreenIsShownTakesABackgroundAndIsListed() {
		HomeActivity home = openTab();
		click(home, R.id.itinerary_add_btn);
		View form = shown(home);
		((EditText) form.findViewById(R.id.itinerary_add_name_et)).setText("海南");
		// The business choice is stored as category 2.
		click(form.findViewById(R.id.itinerary_add_business_radio_button));
		click(form.findViewById(R.id.itinerary_add_start_date_tv));
		pickDate(2);
		click(form.findViewById(R.id.itinerary_add_end_date_tv));
		pickDate(4);
		click(form.findViewById(R.id.itinerary_add_save_iv));

		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals(HomeActivity.itineraryShowTag, home.getCurrentTag());
		assertEquals("海南", text(shown(home), R.id.itinerary_show_name_tv));
		// Days 2 through 4 count inclusively: 4 - 2 + 1 = 3.
		assertEquals("天=3", text(shown(home), R.id.itinerary_show_totaldays_tv));
		Itinerary saved = ItineraryDao.findAllItineraries(context()).get(0);
		assertEquals(day(2), saved.getStart_date());
		assertEquals(day(4), saved.getEnd_date());
		assertEquals(2, saved.getCategory());

		// The itinerary's background, picked on the picture screens and handed back as PictureClipFragment does.
		click(home, R.id.itinerary_show_changebg_layout);
		assertEquals(HomeActivity.pictureImageGridTag, home.getCurrentTag());
		// An 8 by 4 bitmap is enough to write the image file and store its row marked dirty.
		home.updateItineraryBackground(Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888));
		ItineraryImage background = ItineraryImageDao.findImageByItinerary(context(), saved);
		assertTrue(new File(ItineraryImageDao.getImagePath(context(), background)).exists());
		assertTrue(background.isDirty());
		// The show screen is brought back directly, and its back button then returns to the
		// itinerary tab.
		home.showFragment(HomeActivity.itineraryShowTag);
		ServerRule.settle();
		click(home, R.id.back_btn);
		assertEquals(HomeActivity.itineraryTag, home.getCurrentTag());
	}

	@Test
	public void theEndFollowsTheStartAndIsNeitherBeforeItNorMoreThanThirtyDaysLater() {
		HomeActivity home = openTab();
		click(home, R.id.itinerary_add_btn);
		View form = shown(home);
		click(form.findViewById(R.id.itinerary_add_start_date_tv));
		pickDate(10);
		// Picking a start moves the end to the day after it.
		assertEquals(day(11), text(form, R.id.itinerary_add_end_date_tv));

		click(form.findViewById(R.id.itinerary_add_end_date_tv));
		pickDate(9);
		// An end before the start is refused with a toast.
		assertEquals("结束日期不能小于开始日期", ShadowToast.getTextOfLatestToast());
		click(form.findViewById(R.id.itinerary_add_end_date_tv));
		// Against a start at day 10, day 41 lies 31 days later and is refused, leaving the end at
		// day 11. Day 40, exactly 30 days later, is accepted.
		pickDate(41);
		assertEquals("行程的总天数不能大于30天", ShadowToast.getTextOfLatestToast());
		assertEquals(day(11), text(form, R.id.itinerary_add_end_date_tv));
		click(form.findViewById(R.id.itinerary_add_end_date_tv));
		pickDate(40);
		assertEquals(day(40), text(form, R.id.itinerary_add_end_date_tv));
	}

	@Test
	public void movingTheStartOfAnItineraryMovesItsEndAndEveryItem() {
		// Seeds an itinerary over day offsets 1 and 2, with one item on each of those days.
		Itinerary trip = saved("trip", 1, 2);
		savedItem(trip, 1, "a");
		savedItem(trip, 2, "b");
		HomeActivity home = openTab();
		// Setting the itinerary and the previous tag before showing the add fragment opens it as
		// an edit of trip.
		home.setItinerary(trip);
		home.setPreviousTag(HomeActivity.itineraryShowTag);
		home.showFragment(HomeActivity.itineraryAddTag);
		ServerRule.settle();
		View form = shown(home);
		// When editing, the end date control is hidden.
		assertEquals(View.GONE, form.findViewById(R.id.itinerary_add_end_date_layout).getVisibility());
		click(form.findViewById(R.id.itinerary_add_start_date_tv));
		// Moving the start from day 1 to day -2 shifts it back three days. The end goes from 2 to
		// -1 and each item moves back the same three days.
		pickDate(-2);
		click(form.findViewById(R.id.itinerary_add_save_iv));

		Itinerary moved = ItineraryDao.findItineraryById(context(), trip.getItinerary_id());
		assertEquals(day(-2), moved.getStart_date());
		assertEquals(day(-1), moved.getEnd_date());
		List<ItineraryItem> items = ItineraryItemDao.findItineraryItems(context(), moved);
		assertEquals(day(-2), items.get(0).getDate());
		assertEquals(day(-1), items.get(1).getDate());
	}
}
