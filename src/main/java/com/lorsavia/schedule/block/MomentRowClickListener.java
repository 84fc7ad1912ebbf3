package com.lorsavia.schedule.block;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A tapped row of the moment list goes to the list's listener as the moment's place (the pull
 * header is not counted).
 */
class MomentRowClickListener implements AdapterView.OnItemClickListener {
    final MomentListView view;

    MomentRowClickListener(MomentListView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
        // Minus the headers, so 0 is the first moment. itemClickListener must be set before a tap,
        // and parent must be a ListView.
        view.itemClickListener.onItemClick(position - ((ListView) parent).getHeaderViewsCount());
    }
}
