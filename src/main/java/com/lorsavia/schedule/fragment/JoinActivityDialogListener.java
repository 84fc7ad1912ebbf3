/*
 * Confirm handler that joins the itinerary named in a message. It reads itinerary_id from the
 * message params, builds a GET URL with the stored user id and apply=1, and sends it with xUtils
 * HttpUtils, with JoinActivityCallback handling the reply.
 */
package com.lorsavia.schedule.fragment;

import android.content.DialogInterface;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorsavia.schedule.ScheduleConstantsPackage.ApiConfig;
import com.lorsavia.schedule.entity.Message;
import com.lorsavia.schedule.util.UserPrefs;

class JoinActivityDialogListener implements DialogInterface.OnClickListener {
    final Message message;
    final MessageListFragment fragment;

    JoinActivityDialogListener(MessageListFragment fragment, Message message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A param that is not a String throws ClassCastException, and a null value goes into the
        // URL as the text null.
        String itineraryId = (String) message.getParams().get("itinerary_id");
        String url = ApiConfig.baseUrl + "api/userParticipateIn?user_id=" +
                UserPrefs.getUserId(fragment.context) + "&itinerary_id=" +
                itineraryId + "&apply=1";
        (new HttpUtils()).send(HttpRequest.HttpMethod.GET,
                url, new JoinActivityCallback(this));
        // The request runs asynchronously, so the dialog closes before any response arrives.
        dialog.dismiss();
    }
}
