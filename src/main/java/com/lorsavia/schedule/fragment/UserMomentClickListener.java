package com.lorsavia.schedule.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lorsavia.schedule.activity.MomentDetailActivity;
import com.lorsavia.schedule.block.MomentUserListView;
import com.lorsavia.schedule.entity.Moment;

/**
 * Opens a moment of the user's timeline; the request goes through the outermost fragment, whose
 * result reaches this one.
 */
class UserMomentClickListener implements MomentUserListView.OnUserMomentClickListener {
    final UserFragment_Moment fragment;

    UserMomentClickListener(UserFragment_Moment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMomentClick(Moment item) {
        Intent intent = new Intent(fragment.aty, MomentDetailActivity.class);
        intent.putExtra("intent_moment", item);
        // With no outer fragment, this fragment starts the request itself.
        Fragment root = fragment.getRootFragment();
        (root != null ? root : fragment).startActivityForResult(intent, UserFragment_Moment.REQUEST_MOMENT_DETAIL);
    }
}
