package com.lorsavia.schedule.fragment;

import com.lorsavia.schedule.view.MyTypeBlock;

class TypeCheckListener2 implements MyTypeBlock.OnEmojiSelectedListener {
    private final CalendarAddScheduleFragment fragment;
    TypeCheckListener2(CalendarAddScheduleFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onSelected(int position) {
        // The selected position is passed straight to setBackgroundResource, so it must be a
        // drawable resource id.
        fragment.addEmojiIv.setBackgroundResource(position);
    }
}
