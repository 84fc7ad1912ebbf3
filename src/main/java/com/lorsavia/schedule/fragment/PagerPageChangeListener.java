/*
 * Keeps the fragment's count in step with the pager: each selected page index is written to
 * fragment.count. The two scroll callbacks do nothing.
 */
package com.lorsavia.schedule.fragment;

import android.support.v4.view.ViewPager;

class PagerPageChangeListener implements ViewPager.OnPageChangeListener {
    final PictureImageShowFragment fragment;

    PagerPageChangeListener(PictureImageShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        // ImageDeleteListener uses count as the index to delete, so without this update it would
        // remove the picture at a stale position.
        fragment.count = index;
    }
}
