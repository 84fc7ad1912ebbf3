/*
 * Handles a click on the date dialog's OK view. It clears picker focus and, if a callback is set,
 * passes it the picked year, month and day. In every case it then dismisses the dialog.
 */
package com.lorsavia.schedule.view;

import android.view.View;

class DatePickerOkListener implements View.OnClickListener {
    final DatePickerDialog dialog;

    DatePickerOkListener(DatePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.dateListener != null) {
            // Clearing focus commits any value still being edited in the picker's fields before
            // they are read.
            dialog.datePicker.clearFocus();
            dialog.dateListener.onDateSet(dialog.datePicker, dialog.datePicker.getYear(),
                    dialog.datePicker.getMonth(), dialog.datePicker.getDayOfMonth());
        }

        dialog.dismiss();
    }
}
