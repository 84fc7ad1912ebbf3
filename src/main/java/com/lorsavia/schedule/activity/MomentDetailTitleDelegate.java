package com.lorsavia.schedule.activity;

import com.lorsavia.schedule.widget.TitleView;

/**
 * Back closes the moment; "删除" (the user's own moment only) deletes it.
 */
class MomentDetailTitleDelegate extends TitleView.TitleViewDelegate {
	final MomentDetailActivity activity;

	MomentDetailTitleDelegate(MomentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBack() {
		activity.finish();
	}

	@Override
	public void onSave() {
		// The right button deletes; only owner mode offers it.
		activity.deleteMoment();
	}
}
