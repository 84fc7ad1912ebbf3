/*
 * Opens MomentDetailActivity for a moment tapped in the favourites grid.
 */
package com.lorsavia.schedule.fragment;

import android.content.Intent;

import com.lorsavia.schedule.activity.MomentDetailActivity;
import com.lorsavia.schedule.block.MomentGridView;
import com.lorsavia.schedule.entity.Moment;

class FavoriteMomentClickListener implements MomentGridView.MomentClickListener {
    final UserFragment_Favorite fragment;

    FavoriteMomentClickListener(UserFragment_Favorite fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMomentClick(Moment moment) {
        Intent intent = new Intent(fragment.aty, MomentDetailActivity.class);
        // The moment is passed as an Intent extra under the key intent_moment, and the detail
        // screen must read that same key. putExtra needs Moment to be Serializable or Parcelable.
        intent.putExtra("intent_moment", moment);
        fragment.startActivity(intent);
    }
}
