/*
 * Receives the advertisement list from a request made for IndexFragment and hands it straight to
 * that fragment's ad pager.
 */
package com.lorsavia.schedule.fragment;

import com.lorsavia.schedule.entity.Advertisement;
import com.lorsavia.schedule.util.HttpCallback;

import java.util.List;

class AdListCallback extends HttpCallback<List<Advertisement>> {
    final IndexFragment fragment;

    AdListCallback(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(List<Advertisement> ads) {
        fragment.adViewPager.setAds(ads);
    }
}
