/*
 * Reacts to a calendar expand or collapse toggle. It sets the fragment's isToggle flag before
 * switching the calendar view, so that the next time MonthChangeListener runs it clears the flag
 * instead of reloading. It then calls the fragment's setListener.
 */
package com.lorsavia.schedule.fragment;

import hirondelle.date4j.DateTime;

import com.lorsavia.schedule.calendar.listener.OnToggleListener;

/**
 * Toggle handler
 */
class CalendarToggleListener implements OnToggleListener {

    private final CalendarFragment fragment;

    CalendarToggleListener(CalendarFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onToggle(boolean isExpand, DateTime date) {
        fragment.isToggle = true;
        fragment.calendarView.switchView(isExpand, date);
        fragment.setListener();
    }
}
