/*
 * Pairs a date label with the schedules listed under it, so a list of these splits schedules into
 * per-date sections.
 */
package com.lorsavia.schedule.entity;

import java.util.List;

/**
 * 封装以实现记录时间分割
 */
public class ScheduleHelper {
    private String mDate;
    private List<Schedule> mList;


    public ScheduleHelper(String mDate, List<Schedule> mList) {
        this.mDate = mDate;
        // Stores the caller's list itself, not a copy, so later changes to it show here.
        this.mList = mList;

    }


    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public List<Schedule> getmList() {
        return mList;
    }

    public void setmList(List<Schedule> mList) {
        this.mList = mList;
    }
}
