package com.lorsavia.schedule.activity;

import com.lorsavia.schedule.widget.TitleView;

/**
 * Back keeps the old nickname, "保存" saves the new one.
 */
class ModifyNameTitleDelegate extends TitleView.TitleViewDelegate {
	final ModifyNameActivity activity;

	ModifyNameTitleDelegate(ModifyNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBack() {
		activity.finish();
	}

	@Override
	public void onSave() {
		// Saving checks the name first and sends it only if it is not empty.
		activity.save();
	}
}
