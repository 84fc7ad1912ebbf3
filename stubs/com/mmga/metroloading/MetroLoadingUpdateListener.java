// Part of the MetroLoadingView stand-in: redraws the view on each step of its animation.
package com.mmga.metroloading;

import android.animation.ValueAnimator;

class MetroLoadingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	private final MetroLoadingView view;

	MetroLoadingUpdateListener(MetroLoadingView view) {
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		view.invalidate();
	}
}
