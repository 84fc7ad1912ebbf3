package com.lorsavia.schedule.block;

import android.app.Activity;
import android.content.Intent;

import com.lorsavia.schedule.ScheduleConstantsPackage.ApiConfig;
import com.lorsavia.schedule.entity.Itinerary;

/**
 * Shares the itinerary's link through the apps of the device that send text.
 */
public class ShareBlock {
    private final Activity activity;
    private Itinerary itinerary;

    public ShareBlock(Activity activity) {
        this.activity = activity;
    }

    public void setItinerary(Itinerary itinerary) {
        this.itinerary = itinerary;
    }

    public void show() {
        String link = ApiConfig.baseUrl + "tripItem/showTrip?itinerary_id=" + itinerary.getItinerary_id();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "我编制了一个行程")
                .putExtra(Intent.EXTRA_TEXT, "邀请你加入轻松游【" + itinerary.getTitle() + "】" + link);
        activity.startActivity(Intent.createChooser(send, "分享"));
    }
}
