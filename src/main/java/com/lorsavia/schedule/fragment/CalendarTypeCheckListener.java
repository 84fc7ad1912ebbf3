/*
 * Applies the value from the type block's selection callback directly as the background resource
 * of the fragment's emoji image view, with no lookup or range check here.
 */
package com.lorsavia.schedule.fragment;

import com.lorsavia.schedule.view.MyTypeBlock;

class CalendarTypeCheckListener implements MyTypeBlock.OnEmojiSelectedListener {
    private final CalendarAddScheduleFragment fragment;
    CalendarTypeCheckListener(CalendarAddScheduleFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onSelected(int position) {
        fragment.addEmojiIv.setBackgroundResource(position);
    }
}
