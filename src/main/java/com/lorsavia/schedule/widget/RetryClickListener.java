/*
 * Click handler that calls onEmptyClick on the LoadingView's emptyContentListener, when one is
 * set.
 */
package com.lorsavia.schedule.widget;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final LoadingView view;

	RetryClickListener(LoadingView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.emptyContentListener != null) {
			view.emptyContentListener.onEmptyClick();
		}
	}
}
