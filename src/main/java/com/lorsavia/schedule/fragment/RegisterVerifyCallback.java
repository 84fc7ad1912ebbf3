/*
 * Gates registration on a verification reply. If the parsed success flag is true it calls
 * MeRegisterFragment.register. A false flag or failed request does nothing and gives the user no
 * feedback from this class.
 */
package com.lorsavia.schedule.fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class RegisterVerifyCallback extends RequestCallBack<String>{

	final MeRegisterFragment fragment;

	RegisterVerifyCallback(MeRegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String result = responseInfo.result;
		Gson gson = new Gson();
		JsonObject obj2 = gson.fromJson(result, JsonObject.class);
		JsonPrimitive success = obj2.getAsJsonPrimitive("success");
		if (success.getAsBoolean()) {
			fragment.register();
		}
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
	}
}
