// Stand-in for the umeng social SDK's service. Sharing hands the text (with the link and the
// title) to Android's share chooser, whatever the platform, and reports code 200 once it is
// handed on; the started intent carries what was shared. Third-party sign-in is a sign-in
// service that can't be had here: it always fails, and there is no profile to read.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {
	/** Code of a platform that refuses for want of authorisation. */
	private static final int NOT_AUTHORISED = -101;
	private String shareContent;
	private UMediaObject shareMedia;

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareMedia(UMediaObject shareMedia) {
		this.shareMedia = shareMedia;
	}

	public void postShare(Context context, SHARE_MEDIA platform,
			SocializeListeners.SnsPostListener listener) {
		String text = shareContent;
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		if (shareMedia instanceof BaseShareContent) {
			BaseShareContent content = (BaseShareContent) shareMedia;
			text = content.getShareContent();
			String url = content.getTargetUrl();
			if (url != null && (text == null || !text.contains(url))) {
				text = text == null ? url : text + "\n" + url;
			}
			send.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
		}
		send.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(send, null);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		if (listener != null) {
			listener.onStart();
		}
		context.startActivity(chooser);
		if (listener != null) {
			listener.onComplete(platform, 200, new SocializeEntity());
		}
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform,
			SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		listener.onError(new SocializeException("third-party sign-in is not available"), platform);
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform,
			SocializeListeners.UMDataListener listener) {
		listener.onStart();
		listener.onComplete(NOT_AUTHORISED, null);
	}
}
