/*
 * Click handler that flips the selected state of the ImageView given at construction, which can be
 * a different view from the one clicked. The fragment reference is never used.
 */
package com.lorsavia.schedule.fragment;

import android.view.View;
import android.widget.ImageView;

class ToggleSelectListener implements View.OnClickListener {
    final ImageView imageView;
    final CalendarAddScheduleFragment fragment;

    ToggleSelectListener(CalendarAddScheduleFragment fragment, ImageView view) {
        this.fragment = fragment;
        this.imageView = view;
    }

    @Override
    public void onClick(View view) {
        // Same effect as setSelected(!isSelected()).
        if (imageView.isSelected()) {
            imageView.setSelected(false);
        } else {
            imageView.setSelected(true);
        }
    }
}
