/*
 * Drives the date label over the picture grid. The label is visible in any scroll state but idle
 * and hidden when idle, and while scrolling its text follows the create date of the first visible
 * picture.
 */
package com.lorsavia.schedule.fragment;

import android.view.View;
import android.widget.AbsListView;
import com.lorsavia.schedule.entity.CommonImageBean;

/**
 * While the grid scrolls, the date of its top pictures shows.
 */
class GridScrollListener implements AbsListView.OnScrollListener {
    final MultiImageSelectorFragment fragment;

    GridScrollListener(MultiImageSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Both touch-scroll and fling count as non-idle, so the label stays up until the grid
        // fully stops.
        fragment.mTimeLineText.setVisibility(scrollState == SCROLL_STATE_IDLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        CommonImageBean image = fragment.mImageAdapter.getItem(firstVisibleItem);
        // When the adapter gives null for that position, the label keeps its previous text.
        if (image != null) {
            fragment.mTimeLineText.setText(image.getCreate_date());
        }
    }
}
