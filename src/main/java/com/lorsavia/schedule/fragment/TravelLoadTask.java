package com.lorsavia.schedule.fragment;

/**
 * Loads the itineraries the shown user created and those the user joined.
 */
class TravelLoadTask implements Runnable {
    final UserFragment_Travel fragment;

    TravelLoadTask(UserFragment_Travel fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The arguments must hold "user_id".
        String userId = fragment.getArguments().getString("user_id");
        fragment.loadingView.dismiss();
        // Both requests start together; each callback puts its row in a fixed place, so the
        // replies may come back in either order.
        fragment.showMyCreates(userId);
        fragment.showMyParticipants(userId);
    }
}
