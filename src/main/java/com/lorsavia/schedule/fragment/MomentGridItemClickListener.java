/*
 * Opens MomentDetailActivity for a moment tapped in IndexFragment's recommended grid, passing it
 * as "intent_moment". It starts the activity for a result under REQUEST_MOMENT_DETAIL, so
 * IndexFragment's result callback receives that request code.
 */
package com.lorsavia.schedule.fragment;

import android.content.Intent;

import com.lorsavia.schedule.activity.MomentDetailActivity;
import com.lorsavia.schedule.block.MomentRecommendGridView;
import com.lorsavia.schedule.entity.Moment;

class MomentGridItemClickListener implements MomentRecommendGridView.OnRecommendMomentClickListener {
    final IndexFragment fragment;

    MomentGridItemClickListener(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMomentClick(Moment item) {
        Intent intent = new Intent(fragment.aty, MomentDetailActivity.class);
        intent.putExtra("intent_moment", item);
        fragment.startActivityForResult(intent, IndexFragment.REQUEST_MOMENT_DETAIL);
    }
}
