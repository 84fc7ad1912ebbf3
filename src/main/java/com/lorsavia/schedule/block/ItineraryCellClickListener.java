/*
 * Click handler made for each itinerary cell: a tap hands that cell's itinerary to the
 * ItineraryGridView's listener, and does nothing while no listener is set.
 */
package com.lorsavia.schedule.block;

import android.view.View;

import com.lorsavia.schedule.entity.Itinerary;

class ItineraryCellClickListener implements View.OnClickListener {
    final ItineraryGridView view;
    /**
     * Fixed when the cell is bound; the grid adapter makes a new listener on every bind.
     */
    final Itinerary itinerary;

    ItineraryCellClickListener(ItineraryGridView view, Itinerary itinerary) {
        this.view = view;
        this.itinerary = itinerary;
    }

    @Override
    public void onClick(View v) {
        if (view.listener != null) {
            view.listener.onItemClick(itinerary);
        }
    }
}
