/*
 * Applies a time chosen in a TimePickerDialog to either the start or the end of a MyTimeBlock, as
 * selected by the owning click listener's index. Each pick writes the hour and minute into the
 * block's shared baseCalendar, so the date part comes from whatever that calendar already holds.
 * Setting the start also moves the end to one hour later. Setting the end is refused with a toast
 * when it falls before the start.
 */
package com.lorsavia.schedule.view;

import android.widget.TimePicker;

import com.lorsavia.schedule.util.CommonUtil;

import java.util.Calendar;
import java.util.Date;

class TimeBlockPickerListener implements TimePickerDialog.TimeSetListener {
    final MyTimeBlock.TimeClickListener owner;

    TimeBlockPickerListener(MyTimeBlock.TimeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        owner.timeBlock.baseCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        owner.timeBlock.baseCalendar.set(Calendar.MINUTE, minute);

        Date date = owner.timeBlock.baseCalendar.getTime();
        String timeStr = owner.timeBlock.timeFormat.format(date);

        if (owner.index == 0) {
            owner.timeBlock.startTimeTv.setText(timeStr);
            owner.timeBlock.startDate = date;
            owner.timeBlock.startTime = owner.timeBlock.dateTimeFormat.format(date);
            // Cloning keeps the stored start calendar unaffected by the later add on baseCalendar.
            owner.timeBlock.startCalendar = (Calendar) owner.timeBlock.baseCalendar.clone();

            // The end is set one hour after baseCalendar as it stands once syncTimeFromStart
            // returns. Calendar.add carries into the date, so 23:30 moves to 00:30 on the next
            // day.
            owner.timeBlock.syncTimeFromStart();
            owner.timeBlock.baseCalendar.add(Calendar.HOUR_OF_DAY, 1);
            date = owner.timeBlock.baseCalendar.getTime();
            timeStr = owner.timeBlock.timeFormat.format(date);
            owner.timeBlock.endTimeTv.setText(timeStr);
            owner.timeBlock.endDate = date;
            owner.timeBlock.endTime = owner.timeBlock.dateTimeFormat.format(date);
            owner.timeBlock.endCalendar = (Calendar) owner.timeBlock.baseCalendar.clone();
        } else if (1 == owner.index) {
            // An end equal to the start is accepted; only a strictly earlier time is refused, and
            // in that case the block's end fields stay unchanged.
            if (date.before(owner.timeBlock.startDate)) {
                CommonUtil.showToast(owner.timeBlock.context, "结束时间不能小于开始时间");
                return;
            }
            owner.timeBlock.endDate = date;
            owner.timeBlock.endTime = owner.timeBlock.dateTimeFormat.format(date);
            owner.timeBlock.endTimeTv.setText(timeStr);
        }
    }
}
