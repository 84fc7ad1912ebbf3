/*
 * Opens a tapped itinerary's detail for IndexFragment, entirely through ItineraryOpenListener.
 */
package com.lorsavia.schedule.fragment;

class ItineraryItemListener extends ItineraryOpenListener {

    ItineraryItemListener(IndexFragment fragment) {
        super(fragment);
    }
}
