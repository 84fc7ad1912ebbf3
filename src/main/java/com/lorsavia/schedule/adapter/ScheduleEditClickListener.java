package com.lorsavia.schedule.adapter;

import android.view.View;

import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.entity.Schedule;

/**
 * Opens the add-schedule screen prefilled with this schedule for editing.
 */
class ScheduleEditClickListener implements View.OnClickListener
{
    final ScheduleAdapter adapter;
    final Schedule schedule;
    ScheduleEditClickListener(ScheduleAdapter adapter, Schedule schedule) {
        this.adapter = adapter;
        this.schedule = schedule;
    }

    public void onClick(View v)
    {
        adapter.activity.setItineraryTitle(schedule.getDate());
        adapter.activity.setSchedule(schedule);
        adapter.activity.setTodo(null);
        adapter.activity.setAddScheduleRefresh(true);
        adapter.activity.showFragment(HomeActivity.calendarAddScheduleTag);
    }
}
