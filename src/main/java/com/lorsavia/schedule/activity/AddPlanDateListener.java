package com.lorsavia.schedule.activity;

import com.lorsavia.schedule.block.DateBlock;

/**
 * The times of the item move to the picked day.
 */
class AddPlanDateListener implements DateBlock.OnDateSelectListener {
	final AddPlanActivity activity;

	AddPlanDateListener(AddPlanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSelected(String date) {
		// The picked day goes to the time block as DateBlock's date string.
		activity.timeBlock.setDate(date);
	}
}
