/*
 * Click handler holding an ItineraryDayAdapter; its onClick body is empty, so a click has no
 * effect.
 */
package com.lorsavia.schedule.adapter;

import android.view.View;

class DayHeaderClickListener implements View.OnClickListener {
	final ItineraryDayAdapter adapter;

	DayHeaderClickListener(ItineraryDayAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
	}
}
