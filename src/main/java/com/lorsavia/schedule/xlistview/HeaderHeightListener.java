/*
 * Records the header view's height in the list view once a global layout has happened. It then
 * unregisters itself so that later layouts do not overwrite the value.
 */
package com.lorsavia.schedule.xlistview;

import android.view.ViewTreeObserver;

class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final XListView listView;

    HeaderHeightListener(XListView listView) {
        this.listView = listView;
    }

    public void onGlobalLayout() {
        // Read here rather than at construction because getHeight returns 0 until the header has
        // been laid out.
        listView.headViewHeight = listView.headerView.getHeight();
        System.out.println("GetmHeadViewHeight = " + listView.headViewHeight);
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
