/*
 * Toggles a schedule's completion from its row: the status captured when the row was bound picks
 * the new value, the icon is flipped to match, the schedule is saved through the adapter's
 * database with a new update time, and the list is redrawn.
 */
package com.lorsavia.schedule.adapter;

import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.exception.DbException;
import com.lorsavia.schedule.entity.Schedule;

import java.util.Date;

class CompleteToggleListener implements View.OnClickListener
{
    final ScheduleAdapter adapter;
    final int status;
    final ImageView completeIcon;
    final Schedule schedule;
    CompleteToggleListener(ScheduleAdapter adapter, int completeStatus, Schedule schedule, ImageView completeIcon) {
        this.adapter = adapter;
        status = completeStatus;
        this.schedule = schedule;
        this.completeIcon = completeIcon;
    }
    public void onClick(View v)
    {
        // Status 1 becomes 0 and anything else becomes 1; notifyDataSetChanged below rebinds the
        // row, so its next listener holds the new value.
        boolean isComplete = status == 1;
        if (isComplete) {
            schedule.setStatus(0);
            completeIcon.setSelected(false);
        } else {
            schedule.setStatus(1);
            completeIcon.setSelected(true);
        }
        schedule.setUpdate_time(new Date().getTime());
        try {
            adapter.db.update(schedule);
        } catch (DbException e) {
            e.printStackTrace();
        }

        adapter.notifyDataSetChanged();
    }
}
