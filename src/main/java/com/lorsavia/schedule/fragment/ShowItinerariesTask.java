/*
 * Wraps DynamicFragment_Travel.showItinerarys in a Runnable so the call can be scheduled instead
 * of made directly.
 */
package com.lorsavia.schedule.fragment;

class ShowItinerariesTask implements Runnable {
    final DynamicFragment_Travel fragment;

    ShowItinerariesTask(DynamicFragment_Travel fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showItinerarys();
    }
}
