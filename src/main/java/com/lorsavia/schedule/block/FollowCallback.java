/*
 * Finishes a follow or unfollow request for the detail footer: on success the follow button takes
 * the status given at construction, on failure the server message is toasted, and when the request
 * finishes the button is enabled again.
 */
package com.lorsavia.schedule.block;

import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.HttpCallback;

/**
 * The follow button after a follow: "取消关注", enabled again.
 */
class FollowCallback extends HttpCallback<String> {
    final ItineraryDetailFootView view;
    /** The button's state once the request succeeded. */
    final int status;

    FollowCallback(ItineraryDetailFootView view) {
        // A plain follow means status 1; the two-argument constructor lets a subclass pass another
        // status.
        this(view, 1);
    }

    FollowCallback(ItineraryDetailFootView view, int status) {
        this.view = view;
        this.status = status;
    }

    @Override
    protected void onSuccess(String entity) {
        view.setFollowBtnStatus(status);
    }

    @Override
    protected void onFailure(String message) {
        CommonUtil.showToast(view.context, message);
    }

    @Override
    protected void onFinished() {
        view.followButton.setEnabled(true);
    }
}
