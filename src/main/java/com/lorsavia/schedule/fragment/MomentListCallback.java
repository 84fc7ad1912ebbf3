/*
 * On success, puts the moments into IndexFragment's momentGridView, together with the text
 * "没有推荐的瞬间" (no recommended moments).
 */
package com.lorsavia.schedule.fragment;

import com.lorsavia.schedule.entity.Moment;
import com.lorsavia.schedule.util.HttpCallback;

import java.util.List;

class MomentListCallback extends HttpCallback<List<Moment>> {
    final IndexFragment fragment;

    MomentListCallback(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(List<Moment> moments) {
        fragment.momentGridView.setMoments(moments, "没有推荐的瞬间");
    }
}
