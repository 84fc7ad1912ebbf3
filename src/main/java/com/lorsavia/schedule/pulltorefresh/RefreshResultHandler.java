package com.lorsavia.schedule.pulltorefresh;

import android.os.Handler;
import android.os.Message;

class RefreshResultHandler extends Handler {
    private final DefaultRefreshListener listener;
    private final PullToRefreshLayout layout;
    RefreshResultHandler(DefaultRefreshListener listener, PullToRefreshLayout layout){
        this.listener = listener;
        this.layout = layout;
    }
    @Override
    public void handleMessage(Message msg) {
        // Any message ends the refresh as a success.
        layout.finishRefresh(PullToRefreshLayout.RESULT_SUCCEED);
    }
}
