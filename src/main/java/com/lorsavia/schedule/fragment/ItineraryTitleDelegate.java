/*
 * Handles the right-hand title tap of IndexFragment's itinerary section by starting
 * HuoDongRecommendActivity from the fragment's aty context; other title taps keep
 * TitleView.Delegate's behaviour.
 */
package com.lorsavia.schedule.fragment;

import android.content.Intent;

import com.lorsavia.schedule.activity.HuoDongRecommendActivity;
import com.lorsavia.schedule.widget.TitleView;

/**
 * "更多" of the recommended itineraries: the list of recommended activities.
 */
class ItineraryTitleDelegate extends TitleView.Delegate {
    final IndexFragment fragment;

    ItineraryTitleDelegate(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickRightCtv() {
        fragment.startActivity(new Intent(fragment.aty, HuoDongRecommendActivity.class));
    }
}
