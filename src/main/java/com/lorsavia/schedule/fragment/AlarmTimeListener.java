/*
 * Shows or hides the alarm time block of ItineraryAddScheduleFragment when its time toggle
 * switches, so the alarm fields appear only while reminders are on.
 */
package com.lorsavia.schedule.fragment;

import android.view.View;

import com.lorsavia.schedule.view.MyTimeBlock;

/**
 * 提醒时间开关监听器
 * default
 * 
 */
class AlarmTimeListener implements MyTimeBlock.OnToggleListener {
	/** 外部类  */
	final ItineraryAddScheduleFragment fragment;
	
	AlarmTimeListener(ItineraryAddScheduleFragment fragment) {
		this.fragment=fragment;
	}


	@Override
	public void onToggle(boolean on) {
		if (on) {
			fragment.myAlarmTimeBlock.setVisibility(View.VISIBLE);
		} else {
			// GONE, unlike INVISIBLE, also frees the block's space in the layout while the toggle
			// is off.
			fragment.myAlarmTimeBlock.setVisibility(View.GONE);
		}
	}
}
