package com.lorsavia.schedule.activity;

import com.lorsavia.schedule.widget.TitleView;

/**
 * Back gives up the pick, "完成" returns the chosen pictures.
 */
class ImageSelectorTitleDelegate extends TitleView.TitleViewDelegate {
	final MultiImageSelectorActivity activity;

	ImageSelectorTitleDelegate(MultiImageSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBack() {
		// Finishing without a result leaves the caller with RESULT_CANCELED.
		activity.finish();
	}

	@Override
	public void onSave() {
		// "完成" returns the paths chosen so far.
		activity.returnResult();
	}
}
