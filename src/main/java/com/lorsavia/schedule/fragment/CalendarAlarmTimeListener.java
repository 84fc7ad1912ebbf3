/*
 * Shows the fragment's alarm time block when the toggle reports open, and sets it to GONE when
 * closed so it takes no space and the views around it close the gap.
 */
package com.lorsavia.schedule.fragment;

import android.view.View;

import com.lorsavia.schedule.view.MyTimeBlock;

class CalendarAlarmTimeListener implements MyTimeBlock.OnToggleListener {
    private final CalendarAddScheduleFragment fragment;
    CalendarAlarmTimeListener(CalendarAddScheduleFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onToggle(boolean isOpen) {
        if (isOpen) {
            fragment.myAlarmTimeBlock.setVisibility(View.VISIBLE);
        } else {
            fragment.myAlarmTimeBlock.setVisibility(View.GONE);
        }
    }
}
