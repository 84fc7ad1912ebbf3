package com.lorsavia.schedule.block;

import com.lorsavia.schedule.util.HttpCallback;

/**
 * Whether the session user follows the creator: 0 no, 1 yes, 2 both follow each other.
 */
class FollowStatusCallback extends HttpCallback<String> {
    final ItineraryDetailFootView view;

    FollowStatusCallback(ItineraryDetailFootView view) {
        this.view = view;
    }

    @Override
    protected void onSuccess(String status) {
        // The body must be the bare number; any other text makes parseInt throw
        // NumberFormatException.
        view.setFollowBtnStatus(Integer.parseInt(status));
    }
}
