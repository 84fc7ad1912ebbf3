/*
 * Positive-button handler for the schedule deletion dialog. After dismissing it, the handler
 * deletes whatever the fragment is editing, marks the list as changed and returns to the calendar
 * fragment.
 */
package com.lorsavia.schedule.fragment;

import android.content.DialogInterface;

import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.dao.ScheduleDao;
import com.lorsavia.schedule.dao.TodoDao;

class ScheduleDeleteConfirmListener implements DialogInterface.OnClickListener {
    private final CalendarAddScheduleFragment fragment;
    ScheduleDeleteConfirmListener(CalendarAddScheduleFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // The two checks are independent: with both edit flags set, both items are deleted; with
        // neither set, nothing is deleted but the screen still switches back.
        if (fragment.isScheduleEdit && fragment.schedule != null) {
            ScheduleDao.deleteSchedule(fragment.context, fragment.schedule);
        }
        if (fragment.isTodoEdit) {
            TodoDao.deleteTodo(fragment.context, fragment.todo);
        }
        fragment.context.setListChanged(true);
        fragment.context.showFragment(HomeActivity.calendarTag);
    }
}
