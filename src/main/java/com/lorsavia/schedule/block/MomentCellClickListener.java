/*
 * Click handler made for each moment cell: a tap passes that moment to the MomentGridView's
 * listener, and is ignored while none is set.
 */
package com.lorsavia.schedule.block;

import android.view.View;

import com.lorsavia.schedule.entity.Moment;

class MomentCellClickListener implements View.OnClickListener {
    final MomentGridView view;
    /**
     * The moment of the cell, fixed at bind time.
     */
    final Moment moment;

    MomentCellClickListener(MomentGridView view, Moment moment) {
        this.view = view;
        this.moment = moment;
    }

    @Override
    public void onClick(View v) {
        if (view.listener != null) {
            view.listener.onMomentClick(moment);
        }
    }
}
