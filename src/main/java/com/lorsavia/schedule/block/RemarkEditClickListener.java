/*
 * Opens a dialog for the itinerary's remark: an EditText filled with the current remark, a confirm
 * button that hands the input to RemarkSaveListener, and a cancel button that only closes the
 * dialog.
 */
package com.lorsavia.schedule.block;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import com.lorsavia.schedule.entity.Itinerary;

/**
 * The creator's "添加/编辑活动简介": a dialog to write the remark, kept with the itinerary.
 */
class RemarkEditClickListener implements View.OnClickListener {
    final ItineraryDetailHeadView view;
    final Itinerary itinerary;

    RemarkEditClickListener(ItineraryDetailHeadView view, Itinerary itinerary) {
        this.view = view;
        this.itinerary = itinerary;
    }

    @Override
    public void onClick(View v) {
        EditText input = new EditText(view.getContext());
        // Filling in the current remark makes the dialog an edit of it; a null remark leaves the
        // field empty.
        input.setText(itinerary.getRemark());
        // RemarkSaveListener gets this object, from which it reads the itinerary and the head
        // view.
        new AlertDialog.Builder(view.getContext()).setTitle("活动简介").setView(input)
                .setPositiveButton("确定", new RemarkSaveListener(this, input)).setNegativeButton("取消", null).show();
    }
}
