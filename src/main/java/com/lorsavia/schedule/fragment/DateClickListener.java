/*
 * Passes a tapped calendar date to the fragment's setBase, the same path DateSelectListener uses
 * for page changes.
 */
package com.lorsavia.schedule.fragment;

import hirondelle.date4j.DateTime;

import com.lorsavia.schedule.calendar.listener.OnDateClickListener;

/**
 * Date click handler
 */
class DateClickListener implements OnDateClickListener {

    private final CalendarFragment fragment;

    DateClickListener(CalendarFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onDateClick(DateTime date) {
        fragment.setBase(date);
    }
}
