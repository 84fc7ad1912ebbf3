// Stand-in for the umeng social SDK's UMQQSsoHandler: see UMSsoHandler. The app's id and key are not used.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}
}
