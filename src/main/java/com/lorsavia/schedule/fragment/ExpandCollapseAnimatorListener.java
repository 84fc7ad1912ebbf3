/*
 * Finishes a header expand or collapse animation. When the animator ends, it sets the view's final
 * visibility and writes the target height into its layout params. Start, cancel and repeat
 * callbacks do nothing.
 */
package com.lorsavia.schedule.fragment;

import android.animation.Animator;
import android.view.View;

class ExpandCollapseAnimatorListener implements Animator.AnimatorListener {
    private final CalendarFragment.HeaderAnimator parent;
    private final int visibility;
    private final View view;
    private final int targetHeight;
    ExpandCollapseAnimatorListener(CalendarFragment.HeaderAnimator parent, int visibility, View view, int targetHeight){
        this.parent = parent;
        this.visibility = visibility;
        this.view = view;
        this.targetHeight = targetHeight;
    }
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only View.VISIBLE keeps the view shown; any other requested value, INVISIBLE included,
        // ends as GONE.
        if (visibility == View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        view.getLayoutParams().height = targetHeight;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
