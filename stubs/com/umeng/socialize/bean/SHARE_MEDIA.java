// Stand-in for the umeng social SDK's platforms; toString gives the platform's short name
// ("weixin"), which the app compares.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA("sina"), QQ("qq"), QZONE("qzone"), WEIXIN("weixin"), WEIXIN_CIRCLE("weixin_circle"),
	DOUBAN("douban");

	private final String shortName;

	SHARE_MEDIA(String shortName) {
		this.shortName = shortName;
	}

	@Override
	public String toString() {
		return shortName;
	}
}
