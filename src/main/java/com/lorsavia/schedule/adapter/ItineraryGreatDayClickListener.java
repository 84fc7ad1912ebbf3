/*
 * Click listener tied to an ItineraryGreatDayAdapter; a click on the view it is attached to does
 * nothing.
 */
package com.lorsavia.schedule.adapter;

import android.view.View;

class ItineraryGreatDayClickListener implements View.OnClickListener {
    final ItineraryGreatDayAdapter adapter;


    ItineraryGreatDayClickListener(ItineraryGreatDayAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

    }

}
