/*
 * Sets the visibility of MeFragment's messageUnreaded view from a server reply. When success is
 * true, the num field decides: any nonzero value, such as 2, makes the view VISIBLE, and 0 sets it
 * GONE. A false flag or a failed request leaves the view as it was.
 */
package com.lorsavia.schedule.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class MessageUnreadCallback extends RequestCallBack<String>{

	final MeFragment fragment;

	MessageUnreadCallback(MeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String result = responseInfo.result;
		Gson gson = new Gson();
		JsonObject obj2 = gson.fromJson(result, JsonObject.class);
		JsonPrimitive jo1 = obj2.getAsJsonPrimitive("success");
		JsonPrimitive jo2 = obj2.getAsJsonPrimitive("num");
		if(jo1.getAsBoolean()){
			int num = jo2.getAsInt();
			if (num != 0) {
				fragment.messageUnreaded.setVisibility(View.VISIBLE);
			}else{
				fragment.messageUnreaded.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
	}
}
