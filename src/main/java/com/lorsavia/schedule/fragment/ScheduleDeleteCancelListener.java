/*
 * Negative-button handler for the schedule deletion dialog: it only dismisses the dialog and
 * leaves the schedule, the to-do and the current screen as they were.
 */
package com.lorsavia.schedule.fragment;

import android.content.DialogInterface;

class ScheduleDeleteCancelListener implements DialogInterface.OnClickListener {
    private final CalendarAddScheduleFragment fragment;
    ScheduleDeleteCancelListener(CalendarAddScheduleFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
