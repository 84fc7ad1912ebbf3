package com.lorsavia.schedule.calendar.listener;

import hirondelle.date4j.DateTime;

/**
 * 页面（月份）切换事件回调接口
 */
public interface OnPageChangeListener
{

    /**
     * 页面切换回调
     * @param dateTime  当前的日期
     */
    public void onPageChange(DateTime dateTime);

}
