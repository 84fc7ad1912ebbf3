/*
 * Shows the type picked in MyTypeBlock on ItineraryAddScheduleFragment's emoji image; the value
 * received is used directly as a drawable resource id.
 */
package com.lorsavia.schedule.fragment;

import com.lorsavia.schedule.view.MyTypeBlock;

/**
 * 类型选择监听器
 * default
 * 
 */
class TypeCheckListener implements MyTypeBlock.OnEmojiSelectedListener {
	/** 外部类  */
	final ItineraryAddScheduleFragment fragment;
	
	TypeCheckListener(ItineraryAddScheduleFragment fragment) {
		this.fragment=fragment;
	}


	@Override
	public void onSelected(int selectedEmoji) {
		fragment.addEmojiIv.setBackgroundResource(selectedEmoji);
	}
}
