/*
 * Opens the reminder picker with the block's current reminder ids. The ids picked in it replace
 * those ids, and the block's text is redrawn from them.
 */
package com.lorsavia.schedule.block;

import android.view.View;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.view.AlarmPickerDialog;
import java.util.List;

/**
 * The reminder row opens the reminder picker; the picked reminders are shown.
 */
class AlarmTimeClickListener implements View.OnClickListener, AlarmPickerDialog.AlarmSetListener {
    final AlarmTimeBlock view;

    AlarmTimeClickListener(AlarmTimeBlock view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        AlarmPickerDialog dialog = new AlarmPickerDialog(view.context, R.style.theme_picker, view.alarmIds);
        dialog.setListener(this);
        dialog.showDialog();
    }

    @Override
    public void onAlarmSet(List<Integer> ids) {
        // The picked list replaces the old one, and updateText must run after this so the row
        // shows the new reminders.
        view.alarmIds = ids;
        view.updateText();
    }
}
