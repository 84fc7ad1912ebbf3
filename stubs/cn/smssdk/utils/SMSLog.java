// Stand-in for the Mob SMSSDK's SMSLog: writes the SDK's warnings to the Android log.
package cn.smssdk.utils;

import android.util.Log;

public class SMSLog {
	private static final SMSLog instance = new SMSLog();

	public static SMSLog getInstance() {
		return instance;
	}

	public void w(Throwable throwable) {
		Log.w("SMSSDK", throwable);
	}
}
