/*
 * Receives month/week switches: weekMode true selects week display, plus a date.
 */
package com.lorsavia.schedule.calendar.listener;

import hirondelle.date4j.DateTime;

/**
 * 月份/周切换事件回调接口
 */
public interface OnToggleListener
{
    public void onToggle(boolean weekMode, DateTime date);
}
