/*
 * Runs on the looper this handler was bound to when it was created. A message whose what is 1
 * refreshes the fragment's UI; any other code only reaches the base handling.
 */
package com.lorsavia.schedule.fragment;

import android.os.Handler;
import android.os.Message;

class CalendarUpdateHandler extends Handler{

    private final CalendarFragment fragment;

    CalendarUpdateHandler(CalendarFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                fragment.updateUI();
                break;
        }
        super.handleMessage(msg);
    }
}
