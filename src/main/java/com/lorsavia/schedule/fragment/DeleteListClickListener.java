/*
 * On a click, shows a confirm dialog asking whether to delete a to-do list item of a
 * CalendarAddScheduleFragment. Its confirm and cancel listeners are built from this object, which
 * carries the fragment and the LinearLayout they act on.
 */
package com.lorsavia.schedule.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.lorsavia.schedule.view.dialog.ConfirmDialog;

class DeleteListClickListener implements View.OnClickListener {
    final CalendarAddScheduleFragment fragment;
    final LinearLayout layout;
    DeleteListClickListener(CalendarAddScheduleFragment fragment, LinearLayout layout){
        this.fragment = fragment;
        this.layout = layout;
    }


    @Override
    public void onClick(View v) {
        ConfirmDialog dialog = new ConfirmDialog(fragment.context);
        dialog.setMessage("确定要删除该项待办清单");
        dialog.setTitle("删除待办清单");
        dialog.setPositiveButton("确定",new ConfirmClickListener(this)).setNegativeButton("取消",new CancelClickListener(this));
        dialog.create().show();
    }
}
