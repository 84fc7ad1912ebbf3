package com.lorsavia.schedule.fragment;

import com.lorsavia.schedule.activity.MainActivity;
import com.lorsavia.schedule.widget.TitleView;

/**
 * "更多" of the recommended moments: the Dynamic tab, whose feed holds them.
 */
class MomentTitleDelegate extends TitleView.Delegate {
    final IndexFragment fragment;

    MomentTitleDelegate(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickRightCtv() {
        ((MainActivity) fragment.aty).showTab(1);
    }
}
