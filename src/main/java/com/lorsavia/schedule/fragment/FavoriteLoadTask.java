/*
 * When run, fills UserFragment_Favorite's two lists: first the itineraries, then the moments.
 */
package com.lorsavia.schedule.fragment;

class FavoriteLoadTask implements Runnable {
    final UserFragment_Favorite fragment;

    FavoriteLoadTask(UserFragment_Favorite fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showItinerarys();
        fragment.showMoments();
    }
}
