/*
 * Handles the server reply to an avatar upload for MeInfoFragment. Gson parses the body. When the
 * success flag is true, the returned url is stored on the fragment's user, saved locally and shown
 * again. A failed request is ignored.
 */
package com.lorsavia.schedule.fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class AvatarUploadCallback extends RequestCallBack<String> {

	final MeInfoFragment fragment;

	AvatarUploadCallback(MeInfoFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String result = responseInfo.result;
		Gson gson = new Gson();
		JsonObject obj2 = gson.fromJson(result, JsonObject.class);
		JsonPrimitive jo1 = obj2.getAsJsonPrimitive("success");
		JsonPrimitive jo2 = obj2.getAsJsonPrimitive("url");
		// Only a true flag reads url. Only the avatar column is updated, and a DbException is just
		// printed, so initUserInfos still redraws from the in-memory user.
		if(jo1.getAsBoolean()){
			String avatarUrl = jo2.getAsString();
			fragment.user.setAvatar(avatarUrl);
			try {
				fragment.db.update(fragment.user, "avatar");
			} catch (DbException e) {
				e.printStackTrace();
			}
			fragment.initUserInfos();
		}
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
	}
}
