/*
 * Walks one itinerary item through its form. The item is added to the first day of a saved two-day
 * itinerary with a title, an emoji, a five-minute reminder, a place, a picture and a remark, then
 * edited and deleted. The map and picture screens are not driven: the test fills Bimp's shared map
 * and drr as those screens would, sets the change flag and shows the previous tag again. After
 * each save it checks both the day list shown and the rows the DAOs read back, including that
 * editing the title keeps exactly one alarm and one image.
 */
package com.lorsavia.schedule.fragment;

import static com.lorsavia.schedule.fragment.ItineraryScreens.click;
import static com.lorsavia.schedule.fragment.ItineraryScreens.confirm;
import static com.lorsavia.schedule.fragment.ItineraryScreens.context;
import static com.lorsavia.schedule.fragment.ItineraryScreens.day;
import static com.lorsavia.schedule.fragment.ItineraryScreens.saved;
import static com.lorsavia.schedule.fragment.ItineraryScreens.shown;
import static com.lorsavia.schedule.fragment.ItineraryScreens.text;
import static com.lorsavia.schedule.fragment.ItineraryShowTest.days;
import static com.lorsavia.schedule.fragment.ItineraryShowTest.items;
import static com.lorsavia.schedule.fragment.ItineraryShowTest.openInEditMode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.dao.ItineraryItemAlarmDao;
import com.lorsavia.schedule.dao.ItineraryItemDao;
import com.lorsavia.schedule.dao.ItineraryItemImageDao;
import com.lorsavia.schedule.entity.Bimp;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.ItineraryItem;
import com.lorsavia.schedule.util.AppSetupTest;
import com.lorsavia.schedule.util.FileUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** An item added to a day with its type, reminder, place, pictures and remark, then edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class ItineraryItemTest {
	@Rule
	public final ServerRule rule = new ServerRule();

	@Before
	public void setUp() {
		AppSetupTest.firstRun(context());
	}

	/**
	 * Opens the edit form of the first item in the first day row of the itinerary view; each time
	 * this is called, that day holds the single item.
	 */
	static void editItem(HomeActivity home) {
		click(days(home).getChildAt(0).findViewById(R.id.schedule_edit_rl));
	}

	@Test
	public void anItemIsAddedWithWhatTheFormHoldsThenEditedAndDeleted() {
		Itinerary trip = saved("trip", 0, 1);
		HomeActivity home = openInEditMode(trip);
		// The add button of the first day opens the item form dated that day, which is today.
		click(days(home).getChildAt(0).findViewById(R.id.itinerary_show_day_add_time_tv));
		View form = shown(home);
		assertEquals(day(0), text(form, R.id.date_tv));
		((EditText) form.findViewById(R.id.title_et)).setText("museum");
		click(form.findViewById(R.id.add_emoji_iv));
		// Picking emoji_13 in the emoji panel sets the item type that is read back as 2 after
		// saving.
		click(form.findViewById(R.id.emoji_13));
		click(form.findViewById(R.id.alarm_time_layout));
		// Checks the five-minute option, then confirms with picker_ok; both clicks look up the
		// latest dialog at the moment of the click.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.alert_5minute_tv));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.picker_ok));

		// The place: the map screen keeps the pick in Bimp.map and goes back (MapPoiClickListener).
		click(form.findViewById(R.id.position_block));
		assertEquals(HomeActivity.mapTag, home.getCurrentTag());
		// Bimp.map is shared static state; these keys are what the form reads once it is shown
		// again.
		Bimp.map.put("lng", "116.39");
		Bimp.map.put("lat", "39.91");
		Bimp.map.put("position_name", "故宫");
		// Mirrors the map screen's return: the schedule flag is set, then the previous tag is
		// shown again.
		home.setScheduleChanged(true);
		home.showFragment(home.getPreviousTag());
		ServerRule.settle();
		assertEquals("故宫", text(shown(home), R.id.position_tv));

		// The pictures: the picture screens keep the picks in Bimp.drr and go back (ImageDoneListener).
		GridView pictures = (GridView) shown(home).findViewById(R.id.block_picture_gridview);
		// With no picture chosen yet, position 0 of the grid opens the picture grid screen.
		pictures.performItemClick(null, 0, 0);
		ServerRule.settle();
		assertEquals(HomeActivity.pictureImageGridTag, home.getCurrentTag());
		// One picture path under the app's storage root; the grid then counts 2 cells, the picture
		// plus one more.
		Bimp.drr.add(FileUtils.getStorageRoot(context()) + "/simple/simple1.jpg");
		// Here the itinerary flag, not the schedule flag, marks the change before going back.
		home.setItineraryChanged(true);
		home.showFragment(home.getPreviousTag());
		ServerRule.settle();
		assertEquals(2, ((GridView) shown(home).findViewById(R.id.block_picture_gridview)).getAdapter().getCount());

		((EditText) shown(home).findViewById(R.id.remark_et)).setText("带相机");
		click(home, R.id.save_btn);
		assertEquals(HomeActivity.itineraryShowTag, home.getCurrentTag());
		assertEquals(Arrays.asList("museum"), items(home, 0));
		ItineraryItem item = ItineraryItemDao.findItineraryItems(context(), trip).get(0);
		// Type 2 is the emoji picked above; the alarm and image tables each hold one row for the
		// item.
		assertEquals(2, item.getType());
		assertEquals("故宫", item.getPosition_name());
		assertEquals("带相机", item.getRemark());
		assertEquals(1, ItineraryItemAlarmDao.findItemAlarms(context(), item).size());
		assertEquals(1, ItineraryItemImageDao.getImagePaths(context(), item).size());

		editItem(home);
		form = shown(home);
		assertEquals("museum", text(form, R.id.title_et));
		assertEquals("故宫", text(form, R.id.position_tv));
		// The reminder label reads back the five-minute choice, ending with a trailing separator.
		assertEquals("提前5分钟、", text(form, R.id.alarm_time_tv));
		((EditText) form.findViewById(R.id.title_et)).setText("palace museum");
		// Saving the edited title must update the same row: the table still holds one item, with
		// one image and one alarm, not copies of them.
		click(form.findViewById(R.id.save_btn));
		assertEquals(Arrays.asList("palace museum"), items(home, 0));
		List<ItineraryItem> edited = ItineraryItemDao.findItineraryItems(context(), trip);
		assertEquals(1, edited.size());
		assertEquals(1, ItineraryItemImageDao.getImagePaths(context(), edited.get(0)).size());
		assertEquals(1, ItineraryItemAlarmDao.findItemAlarms(context(), edited.get(0)).size());

		editItem(home);
		// Delete asks for confirmation; confirm() presses the dialog's positive button.
		click(home, R.id.delete_btn);
		confirm();
		assertEquals(HomeActivity.itineraryShowTag, home.getCurrentTag());
		assertTrue(items(home, 0).isEmpty());
		// The row is gone from the database as well as from the day list.
		assertTrue(ItineraryItemDao.findItineraryItems(context(), trip).isEmpty());
	}
}
