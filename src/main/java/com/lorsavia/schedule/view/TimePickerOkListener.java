/*
 * Handles a click on the time dialog's OK view. It clears picker focus and, if a callback is set,
 * passes it the picked 0-23 hour and minute. In every case it then dismisses the dialog.
 */
package com.lorsavia.schedule.view;

import android.view.View;

class TimePickerOkListener implements View.OnClickListener {
    final TimePickerDialog dialog;

    TimePickerOkListener(TimePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.timeListener != null) {
            dialog.timePicker.clearFocus();
            dialog.timeListener.onTimeSet(dialog.timePicker,
                    dialog.timePicker.getCurrentHour(), dialog.timePicker.getCurrentMinute());
        }

        dialog.dismiss();
    }
}
