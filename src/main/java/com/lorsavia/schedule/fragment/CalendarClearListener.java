package com.lorsavia.schedule.fragment;

import android.content.DialogInterface;

class CalendarClearListener implements DialogInterface.OnClickListener {
    final CalendarAddScheduleFragment fragment;

    CalendarClearListener(CalendarAddScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.todoMenuLayout.removeAllViews();
    }
}
