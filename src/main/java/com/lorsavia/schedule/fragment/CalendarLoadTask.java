/*
 * Runs on the worker thread that CalendarFragment.loadingListData starts. It builds one header
 * item per day and queries both the schedule and the to-do tables for that day. It then passes
 * everything to onListLoaded together with its load id, so the fragment can drop a load that a
 * newer one has replaced.
 */
package com.lorsavia.schedule.fragment;

import com.lorsavia.schedule.dao.ScheduleDao;
import com.lorsavia.schedule.dao.TodoDao;
import com.lorsavia.schedule.entity.HeaderItem;
import com.lorsavia.schedule.entity.Schedule;
import com.lorsavia.schedule.entity.Todo;
import com.lorsavia.schedule.util.DateUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import hirondelle.date4j.DateTime;

/**
 * Lists the days from first to last for the calendar's list and finds the days of the month that
 * have a schedule or a to-do, off the main thread.
 */
class CalendarLoadTask implements Runnable {
    private final CalendarFragment fragment;
    private final int id;
    private final DateTime first;
    private final DateTime last;

    CalendarLoadTask(CalendarFragment fragment, int id, DateTime first, DateTime last) {
        this.fragment = fragment;
        this.id = id;
        this.first = first;
        this.last = last;
    }

    @Override
    public void run() {
        ArrayList<HeaderItem> items = new ArrayList<HeaderItem>();
        Set<Integer> days = new HashSet<Integer>();
        // date4j DateTime is immutable, so plusDays returns a new day and the bounds are
        // inclusive. For a 30-day month the loop runs 30 times and makes 60 queries.
        for (DateTime day = first; day.lteq(last); day = day.plusDays(1)) {
            HeaderItem item = new HeaderItem();
            item.text = DateUtils.formatDate(day);
            items.add(item);
            List<Schedule> schedules = ScheduleDao.findSchedulesByDate(fragment.context, item.text);
            List<Todo> todos = TodoDao.findTodosByDate(fragment.context, item.text);
            if ((schedules != null && !schedules.isEmpty()) || (todos != null && !todos.isEmpty())) {
                // Only the day of the month is kept, so the set has meaning only for a range
                // inside one month, which is what loadingListData passes.
                days.add(day.getDay());
            }
        }
        fragment.onListLoaded(id, items, days);
    }
}
