// Stand-in for the umeng social SDK's WeChat handler: see UMSsoHandler. The app's id and secret,
// and the switch to WeChat Moments, are not used.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
	}
}
