/*
 * Wraps DynamicFragment_Moment.showMoments in a Runnable so the call can be scheduled instead of
 * made directly.
 */
package com.lorsavia.schedule.fragment;

class ShowMomentsTask implements Runnable {
    final DynamicFragment_Moment fragment;

    ShowMomentsTask(DynamicFragment_Moment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showMoments();
    }
}
