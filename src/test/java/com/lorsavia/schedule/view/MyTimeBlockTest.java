/*
 * Robolectric tests that inflate a MyTimeBlock from its layout, drive it with clicks and through
 * its time-picker dialog, and check the chosen time text, the sort value and which layout is
 * visible. The block's toggle listener appends each show or hide of the alarm row to alarmRow, so
 * a test can check how often it fired and with which value.
 */
package com.lorsavia.schedule.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import com.lorsavia.schedule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyTimeBlockTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Each show or hide passed to onToggle, in call order.
	 */
	private final List<Boolean> alarmRow = new ArrayList<Boolean>();

	private MyTimeBlock block(String time) {
		MyTimeBlock block = (MyTimeBlock) LayoutInflater.from(activity).inflate(R.layout.block_time, null);
		block.setAlarmTimeView(new MyTimeBlock.OnToggleListener() {
			@Override
			public void onToggle(boolean show) {
				alarmRow.add(show);
			}
		});
		// Start and end are one hour apart on the same day; a null time opens the block in exact
		// mode, as exactChoice shows.
		block.init(activity, "2016-03-09 08:15:00", "2016-03-09 09:15:00", time, false);
		return block;
	}

	/**
	 * Relies on the click showing the picker dialog; the values are set on the latest dialog and
	 * confirmed with its OK view.
	 */
	private static void pick(MyTimeBlock block, int id, int hour, int minute) {
		block.findViewById(id).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TimePicker picker = (TimePicker) dialog.findViewById(R.id.timePicker);
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
		dialog.findViewById(R.id.picker_ok).performClick();
	}

	/** A period (全天/上午/下午/晚上) sorts by its fixed value; tapping it again goes exact. */
	@Test
	public void periodChoice() {
		MyTimeBlock block = block("上午");
		assertEquals("上午", block.getTime());
		// A period gets a fixed sort value: 600 here, and 2401 for 全天, which is above 2359, the
		// largest HHmm value.
		assertEquals(Integer.valueOf(600), block.getSort());
		assertEquals(View.VISIBLE, block.findViewById(R.id.dagai_time_layout).getVisibility());
		block.findViewById(R.id.allday_tv).performClick();
		assertEquals("全天", block.getTime());
		assertEquals(Integer.valueOf(2401), block.getSort());
		block.findViewById(R.id.allday_tv).performClick();
		// Tapping the chosen period again switches to the exact start time, 08:15, whose sort is 8
		// * 100 + 15 = 815.
		assertEquals("08:15", block.getTime());
		assertEquals(Integer.valueOf(815), block.getSort());
		// Only one toggle, with false, is recorded across init and both taps.
		assertEquals("[false]", alarmRow.toString());
	}

	/** The exact times: a new start moves the end one hour on; an end before the start is refused. */
	@Test
	public void exactChoice() {
		MyTimeBlock block = block(null);
		assertEquals(View.VISIBLE, block.findViewById(R.id.detail_time_layout).getVisibility());
		// Exact mode shows the detail layout and turns the alarm row on once.
		assertEquals("[true]", alarmRow.toString());
		pick(block, R.id.start_time_tv, 21, 30);
		assertEquals("2016-03-09 21:30:00", block.getStartTime());
		// The end moves to the new start plus one hour: 21:30 gives 22:30, and the sort is 21 *
		// 100 + 30 = 2130.
		assertEquals("2016-03-09 22:30:00", block.getEndTime());
		assertEquals(Integer.valueOf(2130), block.getSort());
		pick(block, R.id.end_time_tv, 20, 0);
		// 20:00 is before the 21:30 start, so a toast is shown and the end keeps 22:30.
		assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
		assertEquals("2016-03-09 22:30:00", block.getEndTime());
	}
}
