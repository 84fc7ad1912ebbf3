/*
 * A tap on the left button of the register screen's title bar closes the register screen.
 */
package com.lorsavia.schedule.activity;

import com.lorsavia.schedule.widget.TitleView;

class RegisterTitleDelegate extends TitleView.Delegate {
	final RegisterActivity activity;

	RegisterTitleDelegate(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClickLeftCtv() {
		activity.finish();
	}
}
