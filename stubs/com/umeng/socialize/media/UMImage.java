// Stand-in for the umeng social SDK's share picture, from a resource or a URL. The stand-in share
// hands on text only, so the picture is not sent.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {

	public UMImage(Context context, int resId) {
	}

	public UMImage(Context context, String url) {
	}
}
