package com.lorsavia.schedule.fragment;

import android.content.DialogInterface;

class CalendarDismissListener implements DialogInterface.OnClickListener {
    final CalendarAddScheduleFragment fragment;

    CalendarDismissListener(CalendarAddScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog; the stored fragment is never read, so no fragment state changes.
        dialog.dismiss();
    }
}
