package com.lorsavia.schedule.fragment;

import android.content.Intent;

import com.lorsavia.schedule.activity.MomentDetailActivity;
import com.lorsavia.schedule.block.MomentListView;

/**
 * Opens the tapped moment; its place is kept to update the row with the edited moment.
 */
class MomentItemClickListener implements MomentListView.OnItemClickListener {
    final DynamicFragment_Moment fragment;

    MomentItemClickListener(DynamicFragment_Moment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int pos) {
        // Kept before the screen opens, so that the result can find the row to update even if the
        // list scrolled.
        fragment.clickPosition = pos;
        Intent intent = new Intent(fragment.aty, MomentDetailActivity.class);
        intent.putExtra("intent_moment", fragment.momentListView.getMoment(pos));
        fragment.startActivityForResult(intent, DynamicFragment_Moment.REQUEST_MOMENT_DETAIL);
    }
}
