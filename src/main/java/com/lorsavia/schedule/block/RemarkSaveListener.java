/*
 * Saves the text typed in the remark dialog: the itinerary gets the new remark and the current
 * time as update time, is written through ItineraryDao, and the head view then shows it.
 */
package com.lorsavia.schedule.block;

import android.content.DialogInterface;
import android.widget.EditText;
import com.lorsavia.schedule.dao.ItineraryDao;
import com.lorsavia.schedule.entity.Itinerary;
import java.util.Date;

class RemarkSaveListener implements DialogInterface.OnClickListener {
    final RemarkEditClickListener listener;
    final EditText input;

    RemarkSaveListener(RemarkEditClickListener listener, EditText input) {
        this.listener = listener;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Itinerary itinerary = listener.itinerary;
        itinerary.setRemark(input.getText().toString());
        // Update time is in epoch milliseconds.
        itinerary.setUpdate_time(new Date().getTime());
        ItineraryDao.updateItinerary(listener.view.getContext(), itinerary);
        // The view is refreshed from the same in-memory itinerary after the write.
        listener.view.setRemark(itinerary);
    }
}
