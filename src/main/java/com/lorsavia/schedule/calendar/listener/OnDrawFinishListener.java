package com.lorsavia.schedule.calendar.listener;

import com.lorsavia.schedule.calendar.model.DayMarker;

import hirondelle.date4j.DateTime;

import java.util.Map;

/**
 * 绘图完成回调接口
 */
public interface OnDrawFinishListener
{
    /**
     * 绘制完成回调
     *
     * @param markers    已绘制的 DayMarker
     * @param dateTime  当前的日期
     */
    public void onDrawFinish(Map<DateTime, DayMarker> markers
            , DateTime dateTime);
}
