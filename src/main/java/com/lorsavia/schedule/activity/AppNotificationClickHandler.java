/*
 * Custom-action click handler for Umeng push notifications, registered in MyApplication.onCreate.
 * It first stores the message on the application in every case, then shows the message's custom
 * text as a long toast if an app activity is on top, or otherwise passes the message to the
 * inherited openActivity.
 */
package com.lorsavia.schedule.activity;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

class AppNotificationClickHandler extends UmengNotificationClickHandler {
	final MyApplication application;
	
	AppNotificationClickHandler(MyApplication application) {
		this.application = application;
	}

	@Override
	public void dealWithCustomAction(Context context, UMessage msg) { 
		application.setPendingMessage(msg);
		if (application.isAppInForeground()) { 
			Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
		} else {
			openActivity(context, msg);
		}
	}
}
