/*
 * Receives the date chosen in the picker, writes it into the DateBlock in DateUtils.dateFormat and
 * hands the same text to the block's listener.
 */
package com.lorsavia.schedule.block;

import com.lorsavia.schedule.util.DateUtils;
import com.lorsavia.schedule.view.DatePickerDialog;
import java.util.Date;

class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    final DateBlock view;

    DatePickedListener(DateBlock view) {
        this.view = view;
    }

    @Override
    public void onDateSet(Date date) {
        String text = DateUtils.dateFormat.format(date);
        view.setText(text);
        // The listener is optional; without one only the shown text changes.
        if (view.listener != null) {
            view.listener.onDateSelected(text);
        }
    }
}
