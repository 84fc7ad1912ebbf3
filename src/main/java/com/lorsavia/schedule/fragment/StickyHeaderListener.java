/*
 * Keeps the calendar in step with the list. When the sticky header changes after loading has
 * finished, it recolours the header, parses its date text and passes that date to setListScroll.
 */
package com.lorsavia.schedule.fragment;

import android.view.View;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.util.DateUtils;

import hirondelle.date4j.DateTime;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Sticky header change handler
 */
class StickyHeaderListener implements StickyListHeadersListView.OnStickyHeaderChangedListener {

    private final CalendarFragment fragment;

    StickyHeaderListener(CalendarFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onStickyHeaderChanged(StickyListHeadersListView l, View header,
                                      final int position, long headerId) {
        // 加载完成后设置时间和listview滑动时间同步
        if (fragment.isLoadingFinish) {
            header.setBackgroundColor(fragment.context.getResources().getColor(R.color.green_deep));
            // The header text is taken straight from the adapter's header item at this position,
            // so it must be a string that DateUtils.parseDateTime can read.
            String headerStr = fragment.calendarListAdapter.getHeaderItem(position).text;
            DateTime headDate = DateUtils.parseDateTime(headerStr);
            fragment.setListScroll(headDate);
        }

    }
}
