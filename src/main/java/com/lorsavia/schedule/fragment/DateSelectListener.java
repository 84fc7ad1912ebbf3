/*
 * Moves the fragment's base date to the date reported when the calendar pages, through the same
 * setBase call that date taps use.
 */
package com.lorsavia.schedule.fragment;

import hirondelle.date4j.DateTime;

import com.lorsavia.schedule.calendar.listener.OnPageChangeListener;

class DateSelectListener implements OnPageChangeListener {

    private final CalendarFragment fragment;
    DateSelectListener(CalendarFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onPageChange(DateTime date) {
        fragment.setBase(date);
    }

}
