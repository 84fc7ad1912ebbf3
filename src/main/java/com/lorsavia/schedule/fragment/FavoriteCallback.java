/*
 * Shows the result of a favourite request from ItineraryDetailFragment as a toast.
 */
package com.lorsavia.schedule.fragment;

import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.HttpCallback;

class FavoriteCallback extends HttpCallback<String> {
    final ItineraryDetailFragment fragment;

    FavoriteCallback(ItineraryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(String entity) {
        // The text comes from the tab view's current favourite state, not from the reply. That
        // state must already be switched before the request returns.
        CommonUtil.showToast(fragment.aty, fragment.mTabView.isFavoriteSelected() ? "已收藏" : "已取消收藏");
    }

    @Override
    protected void onFailure(String message) {
        CommonUtil.showToast(fragment.aty, message);
    }
}
