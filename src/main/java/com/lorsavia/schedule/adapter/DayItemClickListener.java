/*
 * Click handler for day items whose onClick is empty, so taps change nothing.
 */
package com.lorsavia.schedule.adapter;

import android.view.View;

class DayItemClickListener implements View.OnClickListener {
	final ItineraryDayAdapter adapter;

	DayItemClickListener(ItineraryDayAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
	}
}
