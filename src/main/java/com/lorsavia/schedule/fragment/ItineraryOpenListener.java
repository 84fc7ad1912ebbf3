/*
 * Serves as both the adapter's and the grid's item listener for any BaseSupportFragment. It starts
 * ItineraryDetailActivity from the fragment's aty context.
 */
package com.lorsavia.schedule.fragment;

import android.content.Intent;

import com.lorsavia.schedule.activity.ItineraryDetailActivity;
import com.lorsavia.schedule.adapter.ItineraryListAdapter;
import com.lorsavia.schedule.base.BaseSupportFragment;
import com.lorsavia.schedule.block.ItineraryGridView;
import com.lorsavia.schedule.entity.Itinerary;

/**
 * A tapped itinerary of a list or grid opens its detail.
 */
class ItineraryOpenListener implements ItineraryListAdapter.ItemClickListener, ItineraryGridView.ItemClickListener {
    final BaseSupportFragment fragment;

    ItineraryOpenListener(BaseSupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(Itinerary itinerary) {
        Intent intent = new Intent(fragment.aty, ItineraryDetailActivity.class);
        // The itinerary travels as an intent extra under "intent_itinerary", so it has to be
        // Serializable or Parcelable.
        intent.putExtra("intent_itinerary", itinerary);
        fragment.startActivity(intent);
    }
}
