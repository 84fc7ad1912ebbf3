// Stand-in for the umeng social SDK's QZoneSsoHandler: see UMSsoHandler. The app's id and key are not used.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
	}
}
