/*
 * Opens a favourite itinerary exactly as ItineraryOpenListener does.
 */
package com.lorsavia.schedule.fragment;

class FavoriteItineraryClickListener extends ItineraryOpenListener {

    FavoriteItineraryClickListener(UserFragment_Favorite fragment) {
        super(fragment);
    }
}
