package com.lorsavia.schedule.calendar.listener;

import hirondelle.date4j.DateTime;

/**
 * 点击某个日期事件回调接口
 */
public interface OnDateClickListener
{
    /**
     * 当前点击的某一天的日期
     */
    public void onDateClick(DateTime dateTime);
}
