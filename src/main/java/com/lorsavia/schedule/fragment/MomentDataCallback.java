/*
 * Hands a successful reply's moments straight to UserFragment_Moment.initListView; it overrides no
 * other outcome.
 */
package com.lorsavia.schedule.fragment;

import com.lorsavia.schedule.entity.Moment;
import com.lorsavia.schedule.util.HttpCallback;

import java.util.List;

/**
 * Another user's moments from the server.
 */
class MomentDataCallback extends HttpCallback<List<Moment>> {
    final UserFragment_Moment fragment;

    MomentDataCallback(UserFragment_Moment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(List<Moment> moments) {
        fragment.initListView(moments);
    }
}
