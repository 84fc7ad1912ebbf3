/*
 * Declares the four listener setters a calendar widget exposes: date click, draw finish, page
 * change and month/week toggle.
 */
package com.lorsavia.schedule.calendar.listener;

public interface CalendarListeners
{
    public void setOnDateClickListener(OnDateClickListener onDateClickListener);

    public void setOnDrawFinishListener(OnDrawFinishListener onDrawFinishListener);

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener);

    public void setOnToggleListener(OnToggleListener onToggleListener);
}
