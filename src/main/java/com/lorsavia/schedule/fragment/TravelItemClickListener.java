/*
 * Reuses ItineraryOpenListener unchanged for item clicks in the travel feed fragment.
 */
package com.lorsavia.schedule.fragment;

class TravelItemClickListener extends ItineraryOpenListener {

    TravelItemClickListener(DynamicFragment_Travel fragment) {
        super(fragment);
    }
}
