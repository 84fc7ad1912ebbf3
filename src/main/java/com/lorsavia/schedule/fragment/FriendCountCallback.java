/*
 * Shows a friend count from a server reply on MeFragment. Gson parses the body, and only when
 * success is true is count read as an int and written to flowedUserNum after the label. For
 * example, a count of 3 gives 好友:3. A false flag or failed request leaves the text unchanged.
 */
package com.lorsavia.schedule.fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class FriendCountCallback extends RequestCallBack<String> {
	
	final MeFragment fragment;
	
	FriendCountCallback(MeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String result = responseInfo.result;
		Gson gson = new Gson();
		JsonObject obj2 = gson.fromJson(result, JsonObject.class);
		JsonPrimitive jo1 = obj2.getAsJsonPrimitive("success");
		JsonPrimitive jo2 = obj2.getAsJsonPrimitive("count");
		if(jo1.getAsBoolean()){
			int friendCount = jo2.getAsInt();
			fragment.flowedUserNum.setText("好友:" + friendCount);
		}
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
	}
}
