/*
 * Runs one second after a load result is shown: it marks the layout done and starts the timer that
 * scrolls the footer back out of view.
 */
package com.lorsavia.schedule.pulltorefresh;

import android.os.Handler;
import android.os.Message;

/**
 * 加载结果停留后收起底部
 */
class HideLoadHandler extends Handler {
    private final PullToRefreshLayout layout;
    HideLoadHandler(PullToRefreshLayout layout){
        this.layout = layout;
    }
    @Override
    public void handleMessage(Message msg) {
        layout.setState(layout.STATE_DONE);
        layout.startScroll();
    }
}
