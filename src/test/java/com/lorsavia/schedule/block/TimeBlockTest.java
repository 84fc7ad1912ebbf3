package com.lorsavia.schedule.block;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lorsavia.schedule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The time of a plan item: a rough period or the exact start, each with the key that orders a day's items. */
@RunWith(RobolectricTestRunner.class)
public class TimeBlockTest {

	@Test
	public void periodOrExactStartGivesTimeAndSort() {
		TimeBlock block = new TimeBlock(Robolectric.setupActivity(Activity.class));
		block.setDate("2027-03-09");
		// The default start holds the set date in characters 0-10 and "HH:mm" in 11-16.
		String start = block.getStartTime();
		assertEquals("2027-03-09", start.substring(0, 10));

		block.findViewById(R.id.dagai_time_tv).performClick();
		block.findViewById(R.id.night_tv).performClick();
		assertEquals("晚上", block.getTime());
		// Periods sort after any exact time: the latest exact time is 2359, night is 2400 and all
		// day is 2401.
		assertEquals(Integer.valueOf(2400), block.getSort());
		block.findViewById(R.id.allday_tv).performClick();
		assertEquals(Integer.valueOf(2401), block.getSort());
		// The chosen period tapped again: back to the exact start.
		block.findViewById(R.id.allday_tv).performClick();
		assertEquals(start.substring(11, 16), block.getTime());
		// An exact start sorts by HHmm, e.g. "09:30" gives 930.
		assertEquals(Integer.valueOf(start.substring(11, 16).replace(":", "")), block.getSort());
	}
}
