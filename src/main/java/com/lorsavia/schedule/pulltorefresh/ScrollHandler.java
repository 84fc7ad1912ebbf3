/*
 * Runs one tick of the layout's spring-back for each scroll timer message. It shrinks the non-zero
 * offset by a step that grows with the pull distance. While refreshing or loading, it pins the
 * header or footer open at its threshold. The timer stops once an offset is pinned or crosses
 * zero.
 */
package com.lorsavia.schedule.pulltorefresh;

import android.os.Handler;
import android.os.Message;

/**
 * 定时调整下拉、上拉的偏移，实现回弹
 */
class ScrollHandler extends Handler {
    private final PullToRefreshLayout layout;
    ScrollHandler(PullToRefreshLayout layout){
        this.layout = layout;
    }
    @Override
    public void handleMessage(Message msg) {
        // The step is 8 px at rest and rises with the total offset. For a 1000 px layout pulled
        // 500 px, tan(π/4) · 5 + 8 gives 13 px per tick.
        layout.scrollStep = (float) (Math.tan(Math.PI / 2.0 / layout.getMeasuredHeight()
                * (layout.pullDownOffset + Math.abs(layout.pullUpOffset))) * 5.0 + 8.0);
        // With isScrolling set, meaning a drag during the refresh or load ended without passing
        // the threshold again, no pin applies and the offset keeps retracting.
        if (!layout.isScrolling) {
            if (layout.state == layout.STATE_REFRESHING
                    && layout.pullDownOffset <= layout.refreshThreshold) {
                layout.pullDownOffset = layout.refreshThreshold;
                layout.scrollTimer.stop();
            } else if (layout.state == layout.STATE_LOADING
                    && -layout.pullUpOffset <= layout.loadThreshold) {
                layout.pullUpOffset = -layout.loadThreshold;
                layout.scrollTimer.stop();
            }
        }
        if (layout.pullDownOffset > 0)
            layout.pullDownOffset -= layout.scrollStep;
        else if (layout.pullUpOffset < 0)
            layout.pullUpOffset += layout.scrollStep;
        // Crossing zero ends the animation. The state returns to RESET unless a refresh or load is
        // still running, which covers the STATE_DONE set by the hide handlers.
        if (layout.pullDownOffset < 0) {
            layout.pullDownOffset = 0;
            layout.pullIcon.clearAnimation();
            if (layout.state != layout.STATE_REFRESHING
                    && layout.state != layout.STATE_LOADING)
                layout.setState(layout.STATE_RESET);
            layout.scrollTimer.stop();
        }
        if (layout.pullUpOffset > 0) {
            layout.pullUpOffset = 0;
            layout.pullUpIcon.clearAnimation();
            if (layout.state != layout.STATE_REFRESHING
                    && layout.state != layout.STATE_LOADING)
                layout.setState(layout.STATE_RESET);
            layout.scrollTimer.stop();
        }
        layout.requestLayout();
    }
}
