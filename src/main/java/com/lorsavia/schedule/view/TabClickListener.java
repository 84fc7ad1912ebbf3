/*
 * Switches the tab strip's ViewPager to the page of the tab this listener was created for. Each
 * tab gets its own instance holding its position.
 */
package com.lorsavia.schedule.view;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final PagerSlidingTabStrip strip;
    final int position;

    TabClickListener(PagerSlidingTabStrip strip, int position) {
        this.strip = strip;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        strip.viewPager.setCurrentItem(position);
    }
}
