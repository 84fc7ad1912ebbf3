/*
 * Reacts to a social platform authorization for MeLoginFragment. Errors show a failure toast,
 * while start and cancel do nothing. On completion, QQ must supply a non-empty uid, which is
 * passed to getUserInfo. Any other platform calls getUserInfo with a null uid.
 */
package com.lorsavia.schedule.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class ThirdPartyAuthListener implements SocializeListeners.UMAuthListener {

	final MeLoginFragment fragment;

	ThirdPartyAuthListener(MeLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart(SHARE_MEDIA platform) {
	}
	
	@Override
	public void onError(SocializeException error, SHARE_MEDIA platform) {
		Toast.makeText(fragment.context, "授权失败...", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onComplete(Bundle value, SHARE_MEDIA platform) {
		if (platform == SHARE_MEDIA.QQ) {
			if (!TextUtils.isEmpty(value.getString("uid"))) {
				fragment.getUserInfo(platform, value.getString("uid"));
			} else {
				// An empty or missing QQ uid is handled like an authorization error.
				Toast.makeText(fragment.context, "授权失败...", Toast.LENGTH_SHORT).show();
			}
		} else {
			fragment.getUserInfo(platform, null);
		}
		
	}
	@Override
	public void onCancel(SHARE_MEDIA platform) {
	}
}
