package com.lorsavia.schedule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lorsavia.schedule.G2Screen;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.dao.ItineraryItemAlarmDao;
import com.lorsavia.schedule.dao.ItineraryItemDao;
import com.lorsavia.schedule.dao.ItineraryItemImageDao;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.ItineraryItem;
import com.lorsavia.schedule.entity.ItineraryItemImage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** A plan item of an itinerary, with its day, time, reminder, picture and place. */
@RunWith(RobolectricTestRunner.class)
public class AddPlanActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();
	@Rule
	public final ServerRule rule = new ServerRule();
	@Rule
	public final DevicePictures pictures = new DevicePictures();

	@Test
	public void planItemIsSavedWithPictureAndReminderAndSynced() throws Exception {
		G2Screen.logIn("u1", "小明");
		// One device picture, so the picker's first entry (1) below is this one.
		pictures.add("DCIM", "a.png", 1700000000L);
		Itinerary itinerary = new Itinerary("西湖之行");
		// As the plan page of the itinerary's detail opens it.
		Intent intent = new Intent(context, AddPlanActivity.class).putExtra("intent_itinerary", itinerary)
				.putExtra("tag", ItineraryDetailActivity.class.getSimpleName()).putExtra("status", 0);
		AddPlanActivity form = Robolectric.buildActivity(AddPlanActivity.class, intent).setup().get();
		// With no title, saving shows this toast and leaves the form open.
		form.findViewById(R.id.right_ctv).performClick();
		assertEquals("未填写标题", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());

		G2Screen.type(form, R.id.title_et, "游西湖");
		form.findViewById(R.id.add_emoji_iv).performClick();
		form.findViewById(R.id.emoji_12).performClick();
		form.findViewById(R.id.date_tv).performClick();
		// Month counts from 1, giving the "2027-03-09" date part asserted below.
		AddScreens.pickDate(2027, 3, 9);
		form.findViewById(R.id.detail_time_tv).performClick();
		form.findViewById(R.id.start_time_tv).performClick();
		// The start-time dialog opened by the tap above; 9 and 30 set here become "09:30" and sort
		// 930 (9 × 100 + 30).
		Dialog time = ShadowDialog.getLatestDialog();
		((TimePicker) time.findViewById(R.id.timePicker)).setCurrentHour(9);
		((TimePicker) time.findViewById(R.id.timePicker)).setCurrentMinute(30);
		time.findViewById(R.id.picker_ok).performClick();
		form.findViewById(R.id.alarm_time_layout).performClick();
		Dialog alarms = ShadowDialog.getLatestDialog();
		// A one-day reminder: the alarm is asserted at 2027-03-08 09:30:00, one day before the
		// 2027-03-09 09:30:00 start.
		alarms.findViewById(R.id.alert_1day_tv).performClick();
		alarms.findViewById(R.id.picker_ok).performClick();
		assertEquals("提前1天", ((TextView) form.findViewById(R.id.alarm_time_tv)).getText().toString());
		GridView images = (GridView) form.findViewById(R.id.add_image_block).findViewById(R.id.grid_view);
		// Without a layout pass the grid has no child views, so populateItems creates them before
		// cell 0 is clicked.
		shadowOf(images).populateItems();
		images.getChildAt(0).performClick();
		pictures.pick(form, 1);
		G2Screen.type(form, R.id.remark_et, "带伞");
		// Lets the form's pending requests and callbacks finish before the save reads its fields.
		ServerRule.settle();
		form.findViewById(R.id.right_ctv).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

		// The one item just saved to the local database for this itinerary.
		ItineraryItem item = ItineraryItemDao.findItineraryItems(context, itinerary).get(0);
		assertEquals("游西湖", item.getTitle());
		assertEquals(1, item.getType());
		assertEquals("2027-03-09 09:30:00", item.getStart_time());
		assertEquals("09:30", item.getTime());
		assertEquals(Integer.valueOf(930), item.getSort());
		assertEquals("带伞", item.getRemark());
		assertFalse(item.getPosition_name().isEmpty());
		assertEquals("2027-03-08 09:30:00", ItineraryItemAlarmDao.findItemAlarms(context, item).get(0).getAlarm_date());
		List<ItineraryItemImage> kept = ItineraryItemImageDao.findItineraryItemImages(context, item);
		assertEquals(1, kept.size());
		// The kept image points at a file that exists on disk.
		assertTrue(new File(kept.get(0).getPath()).isFile());

		AddScreens.runSync();
		String id = item.getItinerary_item_id();
		assertEquals("游西湖", rule.server.store.get("itinerary_item", id).get("title").getAsString());
		assertEquals(1, rule.server.store.rows("itinerary_item_alarm").size());
		// After the sync the image row on the server carries a non-empty url.
		assertFalse(rule.server.store.get("itinerary_item_image", kept.get(0).getItinerary_item_image_id()).get("url")
				.getAsString().isEmpty());
	}
}
