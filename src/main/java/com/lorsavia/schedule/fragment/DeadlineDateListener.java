package com.lorsavia.schedule.fragment;

import android.widget.DatePicker;

import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.view.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;

class DeadlineDateListener implements DatePickerDialog.DatePickerCallback {
    final CalendarAddScheduleFragment fragment;
    final String deadline;

    DeadlineDateListener(CalendarAddScheduleFragment fragment, String deadline) {
        this.fragment = fragment;
        this.deadline = deadline;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // The month is zero-based, as Calendar expects, and the time of day keeps the current
        // clock value.
        c.set(year, month, day);
        Date date = c.getTime();
        String deadlineStr = fragment.yyyyMMddFormat.format(date);
        // compareTo works on text, so it matches date order only when deadline uses the same
        // zero-padded, year-first layout as yyyyMMddFormat; an equal string counts as valid.
        if (deadlineStr.compareTo(deadline) < 0) {
            CommonUtil.showToast(fragment.context, "待办的截止日期不能小于当天日期");
        } else {
            fragment.todoDeadlineTv.setText(deadlineStr);
        }
    }
}
