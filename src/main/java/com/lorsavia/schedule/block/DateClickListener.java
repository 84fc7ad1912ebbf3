package com.lorsavia.schedule.block;

import android.view.View;
import com.lorsavia.schedule.util.DateUtils;

/**
 * The date opens the picker at the date shown.
 */
class DateClickListener implements View.OnClickListener {
    final DateBlock view;

    DateClickListener(DateBlock view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The picker starts at the date the block shows, read back from its text.
        view.showPicker(DateUtils.parseCalendar(view.getText()));
    }
}
