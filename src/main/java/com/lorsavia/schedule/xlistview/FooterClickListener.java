/*
 * Starts a load-more on the owning XListView when its footer is clicked, doing nothing but
 * forwarding to startLoadMore.
 */
package com.lorsavia.schedule.xlistview;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
    
    final XListView listView;

    FooterClickListener(XListView listView) {
        this.listView = listView;
    }

    public void onClick(View v) {
        listView.startLoadMore();
    }
}
