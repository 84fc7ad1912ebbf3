/*
 * Turns a social platform's profile data into a server login for MeLoginFragment. For the platform
 * whose toString is weixin it reads headimgurl, nickname and openid; for any other it reads
 * profile_image_url, screen_name and uid. A uid passed at construction wins over the profile's.
 * The values and platform name go to loginServerThirdParty, and null info does nothing.
 */
package com.lorsavia.schedule.fragment;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class ThirdPartyUserInfoListener implements SocializeListeners.UMDataListener {

	final MeLoginFragment fragment;
	final SHARE_MEDIA media;
	final String qq_uid;
	
	ThirdPartyUserInfoListener(MeLoginFragment fragment, SHARE_MEDIA media, String qq_uid) {
		this.fragment = fragment;
		this.media = media;
		this.qq_uid = qq_uid;
	}
	
	@Override
	public void onStart() {
		
	}
	
	@Override
	public void onComplete(int status, Map<String, Object> info) {
		if(info != null){
			String avatar = "";
			String nickname = "";
			String uid = "";
			if(media.toString().equals("weixin")){
				avatar = info.get("headimgurl").toString();
				nickname = info.get("nickname").toString();
			}else{
				avatar = info.get("profile_image_url").toString();
				nickname = info.get("screen_name").toString();
			}
			if(qq_uid != null){
				uid = qq_uid;
			}else{
				if(media.toString().equals("weixin")){
					uid = info.get("openid").toString();
				}else{
					uid = info.get("uid").toString();
				}
			}
			fragment.loginServerThirdParty(uid, nickname, avatar, media.toString());
		}
	}
}
