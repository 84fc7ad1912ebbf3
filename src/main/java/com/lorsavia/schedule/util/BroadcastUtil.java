package com.lorsavia.schedule.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lorsavia.schedule.dao.ItineraryDao;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.receiver.MyReceiver;
import com.lorsavia.schedule.service.MyService;

/**
 * The app's background work: the reminder tick of MyReceiver and the sync of MyService.
 */
public class BroadcastUtil {

    /** Local data changed: MyService syncs it with the server. */
    public static void send(Context context) {
        context.startService(new Intent(context, MyService.class));
    }

    /** At start: MyReceiver checks the daily reminder once a minute, from the next full minute. */
    public static void sendStartBroadcast(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent tick = PendingIntent.getBroadcast(context, 0, new Intent(context, MyReceiver.class), 0);
        long minute = 60 * 1000;
        // Rounds up to the next whole minute: at 12:34:20.500 the first tick comes at
        // 12:35:00.000.
        long next = (System.currentTimeMillis() / minute + 1) * minute;
        // RTC does not wake the device, so a tick while it sleeps waits until it wakes.
        alarmManager.setRepeating(AlarmManager.RTC, next, minute, tick);
    }

    /** 0: the user created the itinerary, 1: takes part in it (it is kept on this device), 2: only looks at it. */
    public static int getItineraryStatus(Context context, Itinerary itinerary) {
        // The creator check comes first, so the creator gets 0 even when the itinerary is also
        // stored on this device.
        if (UserPrefs.getUserId(context).equals(itinerary.getUser_id())) {
            return 0;
        }
        return ItineraryDao.findItineraryById(context, itinerary.getItinerary_id()) != null ? 1 : 2;
    }
}
