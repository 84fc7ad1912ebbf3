/*
 * Runs once after the tab strip's next layout pass. It unregisters itself, copies the pager's
 * current page into the strip's currentPosition and scrolls the strip to that tab with zero
 * offset.
 */
package com.lorsavia.schedule.view;

import android.view.ViewTreeObserver;

class TabStripLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PagerSlidingTabStrip strip;

    TabStripLayoutListener(PagerSlidingTabStrip strip) {
        this.strip = strip;
    }

    @Override
    public void onGlobalLayout() {
        strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        strip.currentPosition = strip.viewPager.getCurrentItem();
        strip.scrollToTab(strip.currentPosition, 0);
    }
}
