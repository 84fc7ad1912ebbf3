// Stand-in for the umeng push SDK's PushAgent (a push service that can't be had here): it keeps
// the notification click handler that the app registers; no message ever arrives from a server.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static PushAgent instance;
	private UmengNotificationClickHandler notificationClickHandler;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		notificationClickHandler = handler;
	}

	/** No push server can be reached, so there is no channel to open. */
	public void enable() {
	}

	/** The start of the app is reported to no one. */
	public void onAppStart() {
	}
}
