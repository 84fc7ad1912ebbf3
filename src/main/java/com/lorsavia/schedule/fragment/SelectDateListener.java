/*
 * Handles a date picked in the picker. It shows the formatted date and rebuilds the time block, so
 * the start and end times keep their clock values but move to the new day.
 */
package com.lorsavia.schedule.fragment;

import android.widget.DatePicker;

import com.lorsavia.schedule.view.DatePickerDialog.DatePickerCallback;

import java.util.Calendar;

class SelectDateListener implements DatePickerCallback {
    private final CalendarAddScheduleFragment fragment;
    SelectDateListener(CalendarAddScheduleFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                               int dayOfMonth) {
        // DatePicker and Calendar both count months from zero, so monthOfYear passes through
        // unchanged.
        Calendar c = Calendar.getInstance();
        c.set(year, monthOfYear, dayOfMonth);
        String date = fragment.yyyyMMddFormat.format(c.getTime());
        fragment.dateTv.setText(date);

        // Builds full timestamps from the new date and the displayed times: for example, a start
        // text of 09:30 gives the date, a space, then 09:30:00.
        String startTimeStr = date + " " + fragment.myTimeBlock.startTimeTv.getText().toString() + ":00";
        String endTimeStr = date + " " + fragment.myTimeBlock.endTimeTv.getText().toString() + ":00";

        // When editing, the schedule's stored time goes along as well; a new entry passes null.
        if (fragment.isScheduleEdit) {
            fragment.myTimeBlock.init(fragment.context, startTimeStr, endTimeStr, fragment.schedule.getTime(), fragment.isScheduleEdit);
        } else {
            fragment.myTimeBlock.init(fragment.context, startTimeStr, endTimeStr, null, fragment.isScheduleEdit);
        }
    }
}
