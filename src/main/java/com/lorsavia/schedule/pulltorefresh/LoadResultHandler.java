/*
 * Completes a pending load-more after its delay by reporting RESULT_SUCCEED to the layout, which
 * shows the success footer and later hides it through HideLoadHandler.
 */
package com.lorsavia.schedule.pulltorefresh;

import android.os.Handler;
import android.os.Message;

class LoadResultHandler extends Handler {
    private final DefaultRefreshListener listener;
    private final PullToRefreshLayout layout;
    LoadResultHandler(DefaultRefreshListener listener, PullToRefreshLayout layout){
        this.listener = listener;
        this.layout = layout;
    }
    @Override
    public void handleMessage(Message msg) {
        layout.finishLoad(PullToRefreshLayout.RESULT_SUCCEED);
    }
}
