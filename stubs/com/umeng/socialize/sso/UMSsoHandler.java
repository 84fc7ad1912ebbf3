// Stand-in for the umeng social SDK's platform handler (a bridge to the platform's own app). The
// stand-in share goes through Android's share chooser, which needs no platform registered, so
// addToSocialSDK has nothing to do.
package com.umeng.socialize.sso;

public class UMSsoHandler {

	public void addToSocialSDK() {
	}
}
