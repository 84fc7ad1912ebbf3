/*
 * On success, gives the moments to DynamicFragment_Moment's momentListView, together with the text
 * "没有瞬间" (no moments).
 */
package com.lorsavia.schedule.fragment;

import com.lorsavia.schedule.entity.Moment;
import com.lorsavia.schedule.util.HttpCallback;

import java.util.List;

class MomentsCallback extends HttpCallback<List<Moment>> {
    final DynamicFragment_Moment fragment;

    MomentsCallback(DynamicFragment_Moment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(List<Moment> moments) {
        fragment.momentListView.setMoments(moments, "没有瞬间");
    }
}
