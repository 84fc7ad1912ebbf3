/*
 * Drives a height animation frame by frame: each update copies the animator's current value into
 * the shared layout params and reapplies them to the view.
 */
package com.lorsavia.schedule.fragment;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class HeightAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final CalendarFragment.HeaderAnimator parent;
    private final ViewGroup.LayoutParams params;
    private final View view;
    HeightAnimatorUpdateListener(CalendarFragment.HeaderAnimator parent, ViewGroup.LayoutParams params, View view){
        this.parent = parent;
        this.params = params;
        this.view = view;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values or this cast fails; the value is truncated, so
        // 120.7 becomes a height of 120 px.
        params.height = ((Float) (valueAnimator.getAnimatedValue())).intValue();
        view.setLayoutParams(params);
        view.requestLayout();
    }
}
