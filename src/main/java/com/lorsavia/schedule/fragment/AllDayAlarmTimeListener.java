/*
 * Takes a time from the time picker dialog and makes it the all-day alarm setting. The hour and
 * minute are written into the Calendar, formatted with the fragment's sdf, shown in alldayalarm
 * and saved through UserPrefs.
 */
package com.lorsavia.schedule.fragment;

import android.widget.TimePicker;

import com.lorsavia.schedule.util.UserPrefs;
import com.lorsavia.schedule.view.TimePickerDialog;

import java.util.Calendar;
import java.util.Date;

class AllDayAlarmTimeListener implements TimePickerDialog.TimeSetListener {
    /**
     * The instance passed in is not copied, so the set calls below change it, and its date fields
     * stay as they were.
     */
    final Calendar calendar;
    final MeSettingsFragment fragment;

    AllDayAlarmTimeListener(MeSettingsFragment fragment, Calendar calendar) {
        this.fragment = fragment;
        this.calendar = calendar;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        Date alertTime = calendar.getTime();
        // One formatted string feeds both the view and the preference, so the two always match.
        String time = fragment.sdf.format(alertTime);
        fragment.alldayalarm.setText(time);
        UserPrefs.setAllDayAlarm(fragment.context, time);
    }
}
