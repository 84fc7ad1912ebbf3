/*
 * Opens an itinerary in an external viewer. itinerary_id from the message params is appended to
 * the tripItem/showTrip path under ApiConfig.baseUrl, and an ACTION_VIEW intent for that URI is
 * started from the fragment.
 */
package com.lorsavia.schedule.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lorsavia.schedule.ScheduleConstantsPackage.ApiConfig;
import com.lorsavia.schedule.entity.Message;

class ViewTripDialogListener implements DialogInterface.OnClickListener {
    final Message message;
    final MessageListFragment fragment;

    ViewTripDialogListener(MessageListFragment fragment, Message message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A param that is not a String throws ClassCastException, and a null value becomes the
        // text null in the URI.
        String itineraryId = (String) message.getParams().get("itinerary_id");
        Uri uri = Uri.parse(ApiConfig.baseUrl + "tripItem/showTrip?itinerary_id=" +
                itineraryId);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // If no app can handle the URI, startActivity throws ActivityNotFoundException and the
        // dismiss below is skipped.
        fragment.startActivity(intent);
        dialog.dismiss();
    }
}
