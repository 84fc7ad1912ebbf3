package com.lorsavia.schedule.block;

/**
 * The follow button after an unfollow: "+加关注", enabled again.
 */
class UnfollowCallback extends FollowCallback {

    UnfollowCallback(ItineraryDetailFootView view) {
        // State 0 after an unfollow; the rest works as in FollowCallback.
        super(view, 0);
    }
}
