/*
 * Runs one second after a refresh result is shown: it marks the layout done and starts the timer
 * that scrolls the header back out of view.
 */
package com.lorsavia.schedule.pulltorefresh;

import android.os.Handler;
import android.os.Message;

/**
 * 刷新结果停留后收起头部
 */
class HideRefreshHandler extends Handler {
    private final PullToRefreshLayout layout;
    HideRefreshHandler(PullToRefreshLayout layout){
        this.layout = layout;
    }
    @Override
    public void handleMessage(Message msg) {

        layout.setState(layout.STATE_DONE);
        layout.startScroll();
    }
}
