/*
 * Click handler for a to-do row's delete control. It opens a confirmation dialog and hands itself
 * to both buttons, so the confirm handler can reach the fragment and the row to remove.
 */
package com.lorsavia.schedule.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.lorsavia.schedule.view.dialog.ConfirmDialog;

class NewMenuDeleteListener implements View.OnClickListener {
    final CalendarAddScheduleFragment fragment;
    final LinearLayout layout;
    NewMenuDeleteListener(CalendarAddScheduleFragment fragment, LinearLayout layout){
        this.fragment = fragment;
        this.layout = layout;
    }
    @Override
    public void onClick(View v) {
        ConfirmDialog confirmDialog = new ConfirmDialog(fragment.context);
        confirmDialog.setMessage("确定要删除该项待办清单");
        confirmDialog.setTitle("删除待办清单");
        // Nothing happens until a button is tapped: only the positive one removes the row, and the
        // negative one just dismisses.
        confirmDialog.setPositiveButton("确定",new ConfirmRemoveTodoListener(this)).setNegativeButton("取消", new CancelRemoveTodoListener(this));
        confirmDialog.create().show();
    }
}
