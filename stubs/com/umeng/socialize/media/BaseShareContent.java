// Stand-in for the umeng social SDK's share content of one platform: title, text, link and
// picture, which UMSocialService.postShare hands on.
package com.umeng.socialize.media;

public class BaseShareContent implements UMediaObject {
	private String title;
	private String shareContent;
	private String targetUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	/** The picture is not sent (see UMImage). */
	public void setShareImage(UMImage image) {
	}
}
