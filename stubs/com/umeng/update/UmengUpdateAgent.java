// Stand-in for the umeng update SDK (an app-store update service that can't be had here): every
// check answers "no update" (UpdateStatus.No) to the listener that was set, at once.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	private static UmengUpdateListener updateListener;

	/** Without a newer version there is never a dialog to pop up. */
	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/** The answer is the same on any network. */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void forceUpdate(Context context) {
		if (updateListener != null) {
			updateListener.onUpdateReturned(UpdateStatus.No, null);
		}
	}

	/** Only called for UpdateStatus.Yes, which this stand-in never answers. */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}
}
