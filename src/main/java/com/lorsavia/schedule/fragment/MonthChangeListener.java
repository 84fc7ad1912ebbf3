/*
 * Runs when the calendar finishes drawing. It stores the day-marker map and moves the base date.
 * It then reloads list data, unless the redraw came from a toggle, in which case it only clears
 * the isToggle flag.
 */
package com.lorsavia.schedule.fragment;

import hirondelle.date4j.DateTime;

import com.lorsavia.schedule.calendar.listener.OnDrawFinishListener;
import com.lorsavia.schedule.calendar.model.DayMarker;

import java.util.Map;

class MonthChangeListener implements OnDrawFinishListener {

    private final CalendarFragment fragment;
    MonthChangeListener(CalendarFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onDrawFinish(Map<DateTime, DayMarker> dateMapCircle,
                             final DateTime now) {
        fragment.currentDateMapCircle = dateMapCircle;
        fragment.setBase(now);
        // 日期超出已加载范围时重新加载列表数据
        if (!fragment.isToggle) {
            // A reload happens when no range has been loaded yet, or when the date lies strictly
            // outside that range; a date equal to either bound keeps the current list.
            if (fragment.firstDateTime == null
                    || fragment.lastDateTime == null
                    || now.lt(fragment.firstDateTime)
                    || now.gt(fragment.lastDateTime)) {
                fragment.loadingListData();
            }
        } else {
            fragment.isToggle = false;
        }
    }
}
