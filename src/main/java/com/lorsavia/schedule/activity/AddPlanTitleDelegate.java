package com.lorsavia.schedule.activity;

import com.lorsavia.schedule.widget.TitleView;

/**
 * Back closes the form, the right button saves the plan item.
 */
class AddPlanTitleDelegate extends TitleView.TitleViewDelegate {
	final AddPlanActivity activity;

	AddPlanTitleDelegate(AddPlanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBack() {
		activity.finish();
	}

	/**
	 * The right title button saves through the activity's onBack.
	 */
	@Override
	public void onSave() {
		activity.onBack();
	}
}
